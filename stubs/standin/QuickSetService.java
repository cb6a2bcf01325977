/*
 * Stand-in for the QuickSet services, the host program on LG phones that TalvoLin binds: one binder
 * answering the transactions of the control (com.uei.control.IControl) and setup
 * (com.uei.control.ISetup) interfaces. It issues session ids, reports the setup ready through the
 * callback registered with transaction 26, records the patterns and commands it takes and lists the
 * devices that QuickSetProvider names.
 */
package standin;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.irservice.control.ControlCommand;
import com.irservice.control.ControlDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuickSetService extends Binder {
    private static final String CONTROL = "com.uei.control.IControl";
    private static final String SETUP = "com.uei.control.ISetup";

    /** Ids of the devices set up in QuickSet. */
    public static final int[] DEVICE_IDS = {1, 2};

    /** A pattern taken by sendIrPattern. */
    public record Pattern(int frequency, int[] durations) {
    }

    public final List<Pattern> patterns = Collections.synchronizedList(new ArrayList<>());
    public final List<ControlCommand> commands = Collections.synchronizedList(new ArrayList<>());

    /** How many session checks still answer 9, the service being busy; set by a test. */
    public int busyValidations = 0;

    private volatile int lastResult = 0;
    private volatile IBinder setupReadyCallback;
    private volatile IBinder learnCallback;
    private long lastSession = 0;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(code < 20 ? CONTROL : SETUP);
        switch (code) {
            case 1: // sendIrPattern(frequency, durations)
                patterns.add(new Pattern(data.readInt(), data.createIntArray()));
                return controlResult(reply, 0);
            case 2: // sendCommand(command)
                commands.add(data.readTypedObject(ControlCommand.CREATOR));
                return controlResult(reply, 0);
            case 3: // stopIr(): nothing is ever in progress here
                return controlResult(reply, 0);
            case 4: // getDevices()
                ControlDevice[] devices = new ControlDevice[DEVICE_IDS.length];
                for (int i = 0; i < devices.length; i++) devices[i] = new ControlDevice(DEVICE_IDS[i]);
                lastResult = 0;
                reply.writeNoException();
                reply.writeTypedArray(devices, 0);
                return true;
            case 5: // getLastResultCode()
                return answer(reply, lastResult);
            case 11: // registerCallback(callback)
            case 12: // unregisterCallback(callback)
                data.readStrongBinder();
                reply.writeNoException();
                return true;
            case 21: // getSessionId(): a new id on every call
                reply.writeNoException();
                synchronized (this) {
                    reply.writeLong(++lastSession);
                }
                return true;
            case 22: // validateSession(id): 9 (busy) while busyValidations lasts, then valid
                data.readLong();
                synchronized (this) {
                    if (busyValidations > 0) {
                        busyValidations--;
                        return answer(reply, 9);
                    }
                }
                return answer(reply, 0);
            case 23: // activate(token)
                return answer(reply, data.readString() != null ? 1 : 0);
            case 24: // getSetupState(): ready
                return answer(reply, 0);
            case 26: // registerSetupReadyCallback(callback): ready at once, so report it
                IBinder callback = data.readStrongBinder();
                setupReadyCallback = callback;
                reply.writeNoException();
                if (callback != null) reportSetupReady(callback);
                return true;
            case 27: // unregisterSetupReadyCallback(callback)
                if (data.readStrongBinder() == setupReadyCallback) setupReadyCallback = null;
                reply.writeNoException();
                return true;
            case 46: // registerLearnIRStatusCallback(callback)
                learnCallback = data.readStrongBinder();
                reply.writeNoException();
                return true;
            case 47: // unregisterLearnIRStatusCallback(callback)
                if (data.readStrongBinder() == learnCallback) learnCallback = null;
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    /** Calls onSetupReady(0) through the callback's binder (its transaction 1). */
    private static void reportSetupReady(IBinder callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.uei.control.ISetupReadyCallback");
            data.writeInt(0);
            callback.transact(FIRST_CALL_TRANSACTION, data, null, FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    private boolean controlResult(Parcel reply, int result) {
        lastResult = result;
        return answer(reply, result);
    }

    private static boolean answer(Parcel reply, int result) {
        reply.writeNoException();
        reply.writeInt(result);
        return true;
    }
}
