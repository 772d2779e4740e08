/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.eldevex.android.phone.jiajiahui.client.util;

import android.util.Log;

public final class Logger {

    private static String tag = "JJH";

    public static void info(String message) {
        Log.i(tag, message);
    }
}
