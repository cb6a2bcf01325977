package com.irservice.control;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client of the QuickSet control service (interface com.uei.control.IControl) over its binder.
 * Transactions: 1 sendIrPattern, 2 sendCommand, 3 stopIr, 4 getDevices, 5 getLastResultCode;
 * TalvoLin itself uses 11 and 12 for the callback.
 */
public class ControlClient extends ServiceClient {

    public ControlClient(IBinder remote) {
        super(remote, "com.uei.control.IControl");
    }

    /**
     * Transmits alternating on/off durations in microseconds at the carrier frequency in Hz.
     * @return the service's result code
     */
    public int sendIrPattern(int carrierFrequency, int[] pattern) throws RemoteException {
        // Arguments must be written in the order the service reads them.
        Parcel data = request();
        data.writeInt(carrierFrequency);
        // writeIntArray writes the length ahead of the elements.
        data.writeIntArray(pattern);
        // readInt also recycles the reply.
        return readInt(call(1, data));
    }

    /** @return the service's result code */
    public int sendCommand(ControlCommand command) throws RemoteException {
        Parcel data = request();
        data.writeTypedObject(command, 0);
        return readInt(call(2, data));
    }

    /** Stops a transmission or learning in progress. @return the service's result code */
    public int stopIr() throws RemoteException {
        return readInt(call(3, request()));
    }

    public ControlDevice[] getDevices() throws RemoteException {
        // Once call returns, the reply belongs to this method, so it is recycled here after the
        // array is read.
        Parcel reply = call(4, request());
        ControlDevice[] devices = reply.createTypedArray(ControlDevice.CREATOR);
        reply.recycle();
        return devices;
    }

    /** @return the result code of the service's last operation */
    public int getLastResultCode() throws RemoteException {
        return readInt(call(5, request()));
    }
}
