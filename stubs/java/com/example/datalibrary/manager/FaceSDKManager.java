// Stand-in for the face SDK data module's engine manager (com.example.datalibrary): without a licence no model loads.
package com.example.datalibrary.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.idl.main.facesdk.model.BDFaceImageInstance;
import com.baidu.idl.main.facesdk.model.BDFaceSDKConfig;
import com.example.datalibrary.callback.FaceDetectCallBack;
import com.example.datalibrary.listener.SdkInitListener;
import com.example.datalibrary.model.BDFaceCheckConfig;
import com.example.datalibrary.model.BDFaceImageConfig;

public class FaceSDKManager {
    private static final int NO_LICENSE = 1;
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    public static volatile boolean initModelSuccess = false;
    /** 0 once the model loaded; -1 before any init. */
    public static volatile int initStatus = -1;

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    /** Fails for want of a licence; the listener hears it before this returns. */
    public void initModel(Context context, BDFaceSDKConfig config, boolean debug, SdkInitListener listener) {
        listener.initStart();
        initModelSuccess = false;
        initStatus = NO_LICENSE;
        listener.initModelFail(NO_LICENSE, "no license");
    }

    public void initDataBases(Context context) {
    }

    /** 128 would be a feature; without a model the answer is -1. */
    public float personDetect(Bitmap bitmap, byte[] featureOut, BDFaceCheckConfig config, Context context) {
        return -1;
    }

    /** Without a model no frame is detected, so no callback fires. */
    public void onDetectCheck(BDFaceImageConfig rgb, BDFaceImageConfig nir, BDFaceImageConfig depth,
                              BDFaceCheckConfig config, FaceDetectCallBack callBack) {
    }

    public BDFaceImageInstance getCopeFace(Bitmap bitmap, float[] landmarks, int channel) {
        return null;
    }
}
