/*
 * Thin facade that forwards each call to a dxi built from the given Context, and registers a
 * listener a second time through the dtr overload when it also implements dtr.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.dtr;
import com.google.android.gms.internal.ads.dxi;

public final class i {
    public final dxi a;

    public i(Context context) {
        a = new dxi(context);
        com.google.android.gms.common.internal.i.a(context, "Context cannot be null");
    }

    public final void a(d_2 request) {
        a.a(request.a);
    }

    public final void a(String adUnitId) {
        a.a(adUnitId);
    }

    public final void a(b_2 adListener) {
        a.a(adListener);
        if (adListener instanceof dtr) {
            a.a((dtr) adListener);
        }
    }

    public final void a(boolean isOn) {
        a.a(isOn);
    }
}
