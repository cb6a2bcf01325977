// Stand-in for the Google Mobile Ads SDK: the ad request builder (test devices).
package com.google.android.gms.internal.ads;

import java.util.HashSet;
import java.util.Set;

public final class dxd {
    final Set<String> b = new HashSet<>();

    /** Adds a test device id. */
    public final void a(String deviceId) {
        b.add(deviceId);
    }
}
