package com.irservice.control;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A QuickSet service's binder and the parcel plumbing its clients share: each call writes the
 * interface token, transacts, reads the exception and hands back the reply.
 */
abstract class ServiceClient {
    private final String descriptor;

    public IBinder remote;

    ServiceClient(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    final Parcel request() {
        Parcel data = Parcel.obtain();
        // The token goes first, ahead of every argument the caller writes after this returns.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    final Parcel call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make the call synchronous: it returns only after the reply has been written.
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            // On success the caller owns the reply and must recycle it. Data is recycled on every
            // path.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    static int readInt(Parcel reply) {
        int result = reply.readInt();
        reply.recycle();
        return result;
    }
}
