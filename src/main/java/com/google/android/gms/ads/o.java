/*
 * Wraps a dwr controller, supplied at construction, in a private final field.
 */
package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.dwr;

public final class o {
    private final dwr a;

    public o(dwr remoteController) {
        this.a = remoteController;
    }
}
