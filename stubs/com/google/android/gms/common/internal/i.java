// Stand-in for the Google Mobile Ads SDK: the argument check.
package com.google.android.gms.common.internal;

public final class i {
    /** Returns ref; throws NullPointerException with the message if it is null. */
    public static <T> T a(T ref, Object message) {
        if (ref == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return ref;
    }
}
