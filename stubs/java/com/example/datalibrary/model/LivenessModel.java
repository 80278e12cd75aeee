// Stand-in for the face SDK data module's per-face detection result (com.example.datalibrary).
package com.example.datalibrary.model;

import com.baidu.idl.main.facesdk.model.BDFaceImageInstance;

/**
 * No setters here, so every field keeps its default of false, null or 0; the SDK fills them.
 */
public class LivenessModel {
    private boolean qualityCheck;
    private User user;
    private float featureScore;
    private float rgbLivenessScore;
    private float irLivenessScore;
    private float featureCode;
    private float score;
    private BDFaceImageInstance bdFaceImageInstance;
    private float[] landmarks;

    /** True when the face failed the quality check. */
    public boolean isQualityCheck() {
        return qualityCheck;
    }

    public User getUser() {
        return user;
    }

    public float getFeatureScore() {
        return featureScore;
    }

    public float getRgbLivenessScore() {
        return rgbLivenessScore;
    }

    public float getIrLivenessScore() {
        return irLivenessScore;
    }

    public float getFeatureCode() {
        return featureCode;
    }

    public float getScore() {
        return score;
    }

    public BDFaceImageInstance getBdFaceImageInstance() {
        return bdFaceImageInstance;
    }

    public float[] getLandmarks() {
        return landmarks;
    }
}
