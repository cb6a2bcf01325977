// Stand-in for the Google Mobile Ads SDK: the video lifecycle callbacks as sent to the ad service.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.p;

public final class dyg {
    final p.a a;

    public dyg(p.a callbacks) {
        a = callbacks;
    }
}
