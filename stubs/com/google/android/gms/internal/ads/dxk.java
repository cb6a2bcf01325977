// Stand-in for the Google Mobile Ads SDK: the start-up status shown when the ad service cannot
// report one.
package com.google.android.gms.internal.ads;

public final class dxk {
    final dxh a;

    public dxk(dxh manager) {
        a = manager;
    }
}
