/*
 * Writes debug and error logs under one fixed tag, the tag the tests filter on; String.valueOf
 * turns a null message into the text null.
 */
package cn.zendelio.mro_blt.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogCat {

    private static final String TAG = "mro_blt";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void eException(Exception ex) {
        Log.e(TAG, String.valueOf(ex.getMessage()), ex);
    }
}
