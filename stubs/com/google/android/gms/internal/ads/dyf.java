// Stand-in for the Google Mobile Ads SDK: the video options.
package com.google.android.gms.internal.ads;

public final class dyf {
    public boolean a;
    public boolean b;
    public boolean c_3;
}
