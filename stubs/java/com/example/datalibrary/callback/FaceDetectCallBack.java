// Stand-in for the face SDK data module's detection callback (com.example.datalibrary).
package com.example.datalibrary.callback;

import com.example.datalibrary.model.LivenessModel;

import java.util.List;

public interface FaceDetectCallBack {
    void onFaceDetectCallback(List<LivenessModel> livenessModels);

    void onFaceDetectDarwCallback(List<LivenessModel> livenessModels);

    void onTip(int code, String msg);
}
