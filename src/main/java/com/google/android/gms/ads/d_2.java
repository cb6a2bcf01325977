/*
 * Builds an immutable request: the nested builder fills a dxd, and building wraps that dxd in a
 * new dxe stored in the outer object's public field.
 */
package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.dxd;
import com.google.android.gms.internal.ads.dxe;

public final class d_2 {
    public final dxe a;

    private d_2(a builder) {
        a = new dxe(builder.a);
    }
    public static final class a {
        public final dxd a = new dxd();
        
        public a() {
            a.a("B3EEABB8EE11C2BE770B684D95219ECB");
        }
        
        public final d_2 a() {
            return new d_2(this);
        }        
    }
}
