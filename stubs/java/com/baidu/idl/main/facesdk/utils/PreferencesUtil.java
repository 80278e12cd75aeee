// Stand-in for the face SDK's preferences helper (com.baidu.idl.main.facesdk.utils); the stand-ins keep no SDK prefs.
package com.baidu.idl.main.facesdk.utils;

import android.content.Context;

public class PreferencesUtil {
    public static void initPrefs(Context context) {
    }
}
