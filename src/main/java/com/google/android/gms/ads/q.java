/*
 * Copies three boolean video options out of a dyf into immutable fields; c is read from the
 * component's c_3 field.
 */
package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.dyf;

public final class q {
    public final boolean a;
    public final boolean b;
    public final boolean c;

    public q(dyf videoOptionsComponent) {
        this.a = videoOptionsComponent.a;
        this.b = videoOptionsComponent.b;
        this.c = videoOptionsComponent.c_3;
    }
}
