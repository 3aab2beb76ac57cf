package com.selvelor.selvelor_new.utils;

import android.util.Log;

/**
 * Log helper used across the app. Logs only while {@link AppConstants#SHOW_LOGS} is set; a null
 * message is logged as "null" (android.util.Log does not take null).
 */
public class Logger {

    private static final String TAG = "Selvelor";

    private Logger() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (AppConstants.SHOW_LOGS) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (AppConstants.SHOW_LOGS) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (AppConstants.SHOW_LOGS) {
            Log.e(tag, String.valueOf(msg), throwable);
        }
    }

    public static void i(String tag, String msg) {
        if (AppConstants.SHOW_LOGS) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
