// Stand-in for the face SDK's constants (com.baidu.idl.main.facesdk): the one image type the app uses.
package com.baidu.idl.main.facesdk.model;

public class BDFaceSDKCommon {
    public enum BDFaceImageType {
        BDFACE_IMAGE_TYPE_YUV_NV21
    }
}
