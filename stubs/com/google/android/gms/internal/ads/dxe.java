// Stand-in for the Google Mobile Ads SDK: the built ad request.
package com.google.android.gms.internal.ads;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class dxe {
    public final Set<String> a;

    public dxe(dxd builder) {
        a = Collections.unmodifiableSet(new HashSet<>(builder.b));
    }
}
