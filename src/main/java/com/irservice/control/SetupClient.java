package com.irservice.control;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client of the QuickSet setup service (interface com.uei.control.ISetup) over its binder.
 * Transactions: 21 getSessionId, 22 validateSession, 23 activate, 24 getSetupState,
 * 27 unregisterSetupReadyCallback; TalvoLin itself uses 26 (register setup-ready callback) and
 * 46 and 47 (learn-status callback).
 */
public class SetupClient extends ServiceClient {

    public SetupClient(IBinder remote) {
        super(remote, "com.uei.control.ISetup");
    }

    /** @return a session id issued by the service, 0 when none */
    public long getSessionId() throws RemoteException {
        // This reply is read as a long, unlike the int replies of the other calls.
        Parcel reply = call(21, request());
        long id = reply.readLong();
        reply.recycle();
        return id;
    }

    /** @return 0 when the session is valid, otherwise the service's reason code */
    public int validateSession(long sessionId) throws RemoteException {
        Parcel data = request();
        data.writeLong(sessionId);
        return readInt(call(22, data));
    }

    /** Activates the IR blaster for the session token. @return true when activated */
    public boolean activate(String token) throws RemoteException {
        Parcel data = request();
        data.writeString(token);
        // Any nonzero result counts as activated, not only 1.
        return readInt(call(23, data)) != 0;
    }

    /** @return 0 when the setup service is ready */
    public int getSetupState() throws RemoteException {
        return readInt(call(24, request()));
    }

    public void unregisterSetupReadyCallback(SetupReadyCallback callback) throws RemoteException {
        Parcel data = request();
        // A null callback is sent as a null binder instead of failing here.
        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        // Nothing is read from the reply, so it is recycled at once.
        call(27, data).recycle();
    }
}
