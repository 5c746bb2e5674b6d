/*
 * Writes error-level log lines only while isDebug is true. Because it starts false, nothing is
 * logged until some code sets it. A null exception or message is replaced by "出错".
 */
package com.seldato.mykitchen.support.utils;

import android.util.Log;

public class LogUtil {
    /**
     * A mutable static flag shared by every caller in the process.
     */
    public static boolean isDebug = false;

    public static void log(String tag, Exception e) {

        if (isDebug) {
            Log.e(tag, e == null ? "出错" : e.toString());
        }
    }

    public static void log(String tag, String s) {

        if (isDebug) {
            if (s == null) {
                s = "出错";
            }
            Log.e(tag, s);
        }
    }
}
