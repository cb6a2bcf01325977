package com.irservice.control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told by the QuickSet setup service when it is ready (registered with transaction 26).
 */
public interface SetupReadyCallback extends IInterface {
    void onSetupReady(int statusCode) throws RemoteException;

    /**
     * Binder that the setup service calls with transaction 1 and the status code to reach
     * onSetupReady.
     */
    abstract class Stub extends Binder implements SetupReadyCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Only transaction 1 reaches onSetupReady; other codes get Binder's default handling.
            if (code != FIRST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags);
            data.enforceInterface("com.uei.control.ISetupReadyCallback");
            // The status int must follow the interface token, in that order.
            onSetupReady(data.readInt());
            return true;
        }
    }
}
