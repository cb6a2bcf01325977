// Stand-in for the Google Mobile Ads SDK: the shared client factory and settings reader.
package com.google.android.gms.internal.ads;

public final class dux {
    private static final dux f = new dux();
    private final dul g = new dul();

    public static dul b() {
        return f.g;
    }

    public static dux e() {
        return f;
    }

    /** Reads a setting: none are fetched, so its default. */
    public final Boolean a(dza setting) {
        return setting.b;
    }
}
