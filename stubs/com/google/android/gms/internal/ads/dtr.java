// Stand-in for the Google Mobile Ads SDK: the ad click listener.
package com.google.android.gms.internal.ads;

public interface dtr {
}
