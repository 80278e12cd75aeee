// Stand-in for the face SDK data module's image converter (com.example.datalibrary): SDK images hold no pixels here.
package com.example.datalibrary.utils;

import android.graphics.Bitmap;

import com.baidu.idl.main.facesdk.model.BDFaceImageInstance;

public class BitmapUtils {
    public static Bitmap getInstaceBmp(BDFaceImageInstance image) {
        return null;
    }
}
