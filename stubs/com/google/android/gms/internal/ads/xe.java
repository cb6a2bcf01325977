// Stand-in for the Google Mobile Ads SDK: the ads log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class xe {
    private static final String TAG = "Ads";

    public static void c(String message) {
        Log.w(TAG, message);
    }

    public static void c(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    public static void d(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
