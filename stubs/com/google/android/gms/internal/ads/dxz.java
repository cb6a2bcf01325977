// Stand-in for the Google Mobile Ads SDK: the request configuration as sent to the ad service.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.n;

public final class dxz {
    public final int a;
    public final int b;

    public dxz(n configuration) {
        a = configuration.a;
        b = configuration.b;
    }
}
