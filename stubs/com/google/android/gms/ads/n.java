// Stand-in for the Google Mobile Ads SDK: the request configuration; -1 means "not set".
package com.google.android.gms.ads;

public final class n {
    public int a = -1;
    public int b = -1;
}
