// Stand-in for the Google Mobile Ads SDK: the wrapper that hands an object to the ad service.
package com.google.android.gms.a;

public final class b {
    private final Object a;

    private b(Object obj) {
        a = obj;
    }

    public static b a(Object obj) {
        return new b(obj);
    }
}
