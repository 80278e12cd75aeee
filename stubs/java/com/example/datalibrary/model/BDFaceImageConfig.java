// Stand-in for the face SDK data module's camera frame description (com.example.datalibrary); no engine reads it here.
package com.example.datalibrary.model;

import com.baidu.idl.main.facesdk.model.BDFaceSDKCommon;

public class BDFaceImageConfig {
    private byte[] data;

    /**
     * Discards all arguments; the SDK keeps them.
     */
    public BDFaceImageConfig(int height, int width, int direction, int mirror,
                             BDFaceSDKCommon.BDFaceImageType imageType) {
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
