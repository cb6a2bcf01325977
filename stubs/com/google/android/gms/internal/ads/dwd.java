// Stand-in for the Google Mobile Ads SDK: the ad service's settings manager. It reaches no
// service: every call does nothing.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.a.b;

public final class dwd {
    public final void a(kf adapterCreator) throws RemoteException {
    }

    public final void a() throws RemoteException {
    }

    public final void a(String appId, b onStarted) throws RemoteException {
    }

    public final void a(dxz configuration) throws RemoteException {
    }
}
