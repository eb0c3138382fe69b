// Stand-in for the Braze (Appboy) SDK's AppboyLogger, which no registry serves: only the members this app calls.
package com.appboy.support;

import android.util.Log;

public class AppboyLogger {
    public static String getBrazeLogTag(Class<?> classForTag) {
        return "Braze " + classForTag.getSimpleName();
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
