// Stand-in for the Google Mobile Ads SDK: a boolean ads setting with its default; no settings are
// ever fetched.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class dza {
    /** Start-up reporting available. */
    public static final dza cn = new dza(false);
    final Boolean b;

    private dza(Boolean defaultValue) {
        b = defaultValue;
    }

    /** Loads the settings for the context: none in the stand-in. */
    public static void a(Context context) {
    }
}
