// Stand-in for the face SDK's licence service (com.example.authlibrary): every licence request is refused.
package com.example.authlibrary;

import android.content.Context;
import android.provider.Settings;

import com.baidu.idl.main.facesdk.callback.Callback;

import java.util.Locale;

public class BdFaceAuth {
    private static final int NO_LICENSE = 1;

    /** The device's ANDROID_ID, upper case. */
    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id.toUpperCase(Locale.US);
    }

    // Each refusal is answered before the call returns, so a caller waiting on it never blocks.
    public void initLicenseOffLine(Context context, Callback callback) {
        callback.onResponse(NO_LICENSE, "no license");
    }

    public void initLicenseOffLine(Context context, String licensePath, String preferencesKey, Callback callback) {
        callback.onResponse(NO_LICENSE, "no license");
    }

    public void initLicenseOnLine(Context context, String licenseKey, Callback callback) {
        callback.onResponse(NO_LICENSE, "no license");
    }
}
