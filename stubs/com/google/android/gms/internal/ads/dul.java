// Stand-in for the Google Mobile Ads SDK: the ad service client factory.
package com.google.android.gms.internal.ads;

public final class dul {
}
