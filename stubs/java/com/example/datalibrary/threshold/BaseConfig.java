// Stand-in for the face SDK data module's settings (com.example.datalibrary); ConfigUtils stores it as JSON.
package com.example.datalibrary.threshold;

public class BaseConfig {
    // 1 = RGB camera only, 2 = RGB + NIR
    private int type = 1;
    // -1 = none configured (camera 1 is used)
    private int rgbCameraId = 0;
    private int rgbAndNirWidth = 640;
    private int rgbAndNirHeight = 480;
    private boolean rgbRevert = false;
    private int mirrorVideoRGB = 0;
    private boolean openGl = false;
    private int rgbVideoDirection = 0;
    private int nirVideoDirection = 0;
    private int rgbDetectDirection = 0;
    private int nirDetectDirection = 0;
    private int mirrorDetectRGB = 0;
    private int mirrorDetectNIR = 0;
    private boolean livingControl = true;
    private float idThreshold = 80f;
    private float rgbLiveScore = 0.8f;
    private float nirLiveScore = 0.8f;
    private boolean maskRecognitionEnabled = false;
    private float maskIdThreshold = 80f;
    private float maskRgbLiveScore = 0.8f;
    private float maskNirLiveScore = 0.8f;
    private boolean qualityControl = true;
    private boolean darkEnhance = false;
    private boolean bestImage = true;
    private int minimumFace = 60;
    private float faceThreshold = 0.5f;
    private int gesture = 30;
    private float illumination = 0.8f;
    private float blur = 0.8f;
    private float leftEye = 0.8f;
    private float rightEye = 0.8f;
    private float leftCheek = 0.8f;
    private float rightCheek = 0.8f;
    private float nose = 0.8f;
    private float mouth = 0.8f;
    private float chinContour = 0.8f;

    public int getType() {
        return type;
    }

    public int getRBGCameraId() {
        return rgbCameraId;
    }

    public int getRgbAndNirWidth() {
        return rgbAndNirWidth;
    }

    public int getRgbAndNirHeight() {
        return rgbAndNirHeight;
    }

    public boolean getRgbRevert() {
        return rgbRevert;
    }

    public int getMirrorVideoRGB() {
        return mirrorVideoRGB;
    }

    public boolean isOpenGl() {
        return openGl;
    }

    public int getRgbVideoDirection() {
        return rgbVideoDirection;
    }

    public void setRgbVideoDirection(int rgbVideoDirection) {
        this.rgbVideoDirection = rgbVideoDirection;
    }

    public int getNirVideoDirection() {
        return nirVideoDirection;
    }

    public void setNirVideoDirection(int nirVideoDirection) {
        this.nirVideoDirection = nirVideoDirection;
    }

    public int getRgbDetectDirection() {
        return rgbDetectDirection;
    }

    public void setRgbDetectDirection(int rgbDetectDirection) {
        this.rgbDetectDirection = rgbDetectDirection;
    }

    public int getNirDetectDirection() {
        return nirDetectDirection;
    }

    public void setNirDetectDirection(int nirDetectDirection) {
        this.nirDetectDirection = nirDetectDirection;
    }

    public int getMirrorDetectRGB() {
        return mirrorDetectRGB;
    }

    public int getMirrorDetectNIR() {
        return mirrorDetectNIR;
    }

    public boolean isLivingControl() {
        return livingControl;
    }

    // With mask recognition on, the mask thresholds apply.
    public float getEffectiveIdThreshold() {
        return maskRecognitionEnabled ? maskIdThreshold : idThreshold;
    }

    public float getEffectiveRgbLiveScore() {
        return maskRecognitionEnabled ? maskRgbLiveScore : rgbLiveScore;
    }

    public float getEffectiveNirLiveScore() {
        return maskRecognitionEnabled ? maskNirLiveScore : nirLiveScore;
    }

    public float getIdThreshold() {
        return idThreshold;
    }

    public void setIdThreshold(float idThreshold) {
        this.idThreshold = idThreshold;
    }

    public boolean isMaskRecognitionEnabled() {
        return maskRecognitionEnabled;
    }

    public void setMaskRecognitionEnabled(boolean maskRecognitionEnabled) {
        this.maskRecognitionEnabled = maskRecognitionEnabled;
    }

    public float getMaskIdThreshold() {
        return maskIdThreshold;
    }

    public void setMaskIdThreshold(float maskIdThreshold) {
        this.maskIdThreshold = maskIdThreshold;
    }

    public float getMaskRgbLiveScore() {
        return maskRgbLiveScore;
    }

    public void setMaskRgbLiveScore(float maskRgbLiveScore) {
        this.maskRgbLiveScore = maskRgbLiveScore;
    }

    public float getMaskNirLiveScore() {
        return maskNirLiveScore;
    }

    public void setMaskNirLiveScore(float maskNirLiveScore) {
        this.maskNirLiveScore = maskNirLiveScore;
    }

    public boolean isQualityControl() {
        return qualityControl;
    }

    public void setQualityControl(boolean qualityControl) {
        this.qualityControl = qualityControl;
    }

    public boolean isDarkEnhance() {
        return darkEnhance;
    }

    public void setDarkEnhance(boolean darkEnhance) {
        this.darkEnhance = darkEnhance;
    }

    public boolean isBestImage() {
        return bestImage;
    }

    public void setBestImage(boolean bestImage) {
        this.bestImage = bestImage;
    }

    public int getMinimumFace() {
        return minimumFace;
    }

    public void setMinimumFace(int minimumFace) {
        this.minimumFace = minimumFace;
    }

    public float getFaceThreshold() {
        return faceThreshold;
    }

    public void setFaceThreshold(float faceThreshold) {
        this.faceThreshold = faceThreshold;
    }

    public int getGesture() {
        return gesture;
    }

    public void setGesture(int gesture) {
        this.gesture = gesture;
    }

    public float getIllumination() {
        return illumination;
    }

    public void setIllumination(float illumination) {
        this.illumination = illumination;
    }

    public float getBlur() {
        return blur;
    }

    public void setBlur(float blur) {
        this.blur = blur;
    }

    public float getLeftEye() {
        return leftEye;
    }

    public void setLeftEye(float leftEye) {
        this.leftEye = leftEye;
    }

    public void setRightEye(float rightEye) {
        this.rightEye = rightEye;
    }

    public float getLeftCheek() {
        return leftCheek;
    }

    public void setLeftCheek(float leftCheek) {
        this.leftCheek = leftCheek;
    }

    public void setRightCheek(float rightCheek) {
        this.rightCheek = rightCheek;
    }

    public float getNose() {
        return nose;
    }

    public void setNose(float nose) {
        this.nose = nose;
    }

    public float getMouth() {
        return mouth;
    }

    public void setMouth(float mouth) {
        this.mouth = mouth;
    }

    public float getChinContour() {
        return chinContour;
    }

    public void setChinContour(float chinContour) {
        this.chinContour = chinContour;
    }
}
