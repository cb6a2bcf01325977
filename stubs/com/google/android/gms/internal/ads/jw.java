// Stand-in for the Google Mobile Ads SDK: the mediation adapter registry; there are no adapters.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class jw {
    private static final jw b = new jw();

    public static jw a() {
        return b;
    }

    public final void a(Context context, String appId) {
    }
}
