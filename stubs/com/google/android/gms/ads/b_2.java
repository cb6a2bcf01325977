// Stand-in for the Google Mobile Ads SDK: the ad listener. The stand-in never loads an ad, so it
// never calls these.
package com.google.android.gms.ads;

public class b_2 {
    /** An ad has loaded. */
    public void a() {
    }

    /** The shown ad was closed. */
    public void c() {
    }
}
