// JVM 替身：代替 com.licheedev:logplus 的 LogPlus（原库取 getStackTrace()[4]，JVM 上 serialworker 读线程记日志时越界）。
// 只含 serialworker 调用的方法，直接转给 android.util.Log。
package com.licheedev.myutils;

import android.util.Log;

public class LogPlus {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }
}
