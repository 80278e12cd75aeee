// Stand-in for the face SDK's licence reader (com.baidu.idl.main.facesdk): no licence is ever installed.
package com.baidu.idl.main.facesdk;

import android.content.Context;

import com.baidu.idl.main.facesdk.license.BDFaceLicenseAuthInfo;

public class FaceAuth {
    /** No licence: expireTime stays 0, which callers read as "not activated". */
    public BDFaceLicenseAuthInfo getAuthInfo(Context context) {
        return new BDFaceLicenseAuthInfo();
    }
}
