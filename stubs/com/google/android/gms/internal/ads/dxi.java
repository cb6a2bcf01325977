// Stand-in for the Google Mobile Ads SDK: the interstitial ad controller. No ad ever loads and
// nothing reaches a network: a() stays false and c() shows nothing.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.b_2;

public final class dxi {
    public dxi(Context context) {
    }

    public final void a(String adUnitId) {
    }

    /** Requests an ad: it never loads, so the listener is never called. */
    public final void a(dxe request) {
    }

    public final void a(b_2 listener) {
    }

    public final void a(dtr listener) {
    }

    public final void a(boolean immersive) {
    }

    /** Whether an ad has loaded. */
    public final boolean a() {
        return false;
    }

    /** Shows the loaded ad, if any. */
    public final void c() {
    }
}
