// Stand-in for the face SDK identify module's config helper (com.baidu.idl.main.facesdk.identifylibrary).
package com.baidu.idl.main.facesdk.identifylibrary.utils;

import com.baidu.idl.main.facesdk.model.BDFaceSDKConfig;
import com.example.datalibrary.model.BDFaceCheckConfig;

public class FaceUtils {
    private static final FaceUtils INSTANCE = new FaceUtils();
    private final BDFaceSDKConfig sdkConfig = new BDFaceSDKConfig();

    public static FaceUtils getInstance() {
        return INSTANCE;
    }

    public BDFaceSDKConfig getBDFaceSDKConfig() {
        return sdkConfig;
    }

    /** A fresh config per call, so one screen's mode and second feature do not leak into another. */
    public BDFaceCheckConfig getBDFaceCheckConfig() {
        return new BDFaceCheckConfig();
    }
}
