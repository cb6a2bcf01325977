package com.irservice.control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told by the QuickSet setup service when IR learning completes (registered with transaction 46).
 */
public interface LearnStatusCallback extends IInterface {
    void onLearnCompleted() throws RemoteException;

    /** Binder that the setup service calls with transaction 1 to reach onLearnCompleted. */
    abstract class Stub extends Binder implements LearnStatusCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // FIRST_CALL_TRANSACTION is 1. Any other code gets Binder's own handling, such as the
            // interface query.
            if (code != FIRST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags);
            // Throws SecurityException when the caller's token differs, so onLearnCompleted runs
            // only for this interface.
            data.enforceInterface("com.uei.control.ILearnIRStatusCallback");
            onLearnCompleted();
            return true;
        }
    }
}
