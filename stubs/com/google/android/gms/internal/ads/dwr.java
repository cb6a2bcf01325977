// Stand-in for the Google Mobile Ads SDK: the remote ad controller.
package com.google.android.gms.internal.ads;

public interface dwr {
}
