/*
 * Wraps the app's private preferences file, named after the package, and writes two boolean flags
 * to it. Each getInstance call builds a fresh wrapper over that same file, and writes are applied
 * asynchronously.
 */
package com.eldevio.universaltv.remotecontrol;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppSettings {

    public SharedPreferences sp;

    private AppSettings(Context context) {
        sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static AppSettings getInstance(Context context) {
        return new AppSettings(context);
    }

    public void setComplete(boolean compl) {
        sp.edit().putBoolean("iscomp", compl).apply();
    }

    public void setAdsEnabled(boolean enabled) {
        sp.edit().putBoolean("adsenabled", enabled).apply();
    }
}
