// Stand-in for the Google Mobile Ads SDK: the ad's video controller.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface dww {
    void a(dyg callbacks) throws RemoteException;
}
