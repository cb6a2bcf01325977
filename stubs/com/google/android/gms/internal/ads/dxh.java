// Stand-in for the Google Mobile Ads SDK: the ads settings manager (one per process).
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.n;

public final class dxh {
    public static final Object a = new Object();
    private static final dxh e = new dxh();
    public dwd b;
    public n c = new n();
    public dxk d;

    private dxh() {
    }

    public static dxh a() {
        return e;
    }

    /** Runs when the ad service has started: the stand-in has nothing to do. */
    public final void a(Context context) {
    }

    /** Whether the ad service reports its start-up: it does not in the stand-in. */
    public final boolean b() {
        return false;
    }
}
