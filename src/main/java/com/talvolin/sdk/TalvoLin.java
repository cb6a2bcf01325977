/*
 * Wraps two bound remote services behind one client object: a control service that sends and stops
 * IR and lists devices, and a setup service that handles sessions, activation and readiness.
 * create first checks that the helper package is installed, enabled and resolvable, and only then
 * does the constructor bind both services and register a device-added receiver. The connection
 * callbacks fill the control and setup clients. The setup connection gets a session ID and
 * registers a setup-ready callback; when that fires, it activates the blaster and starts a
 * background thread that polls stopIr until all four readiness flags are true, then calls
 * onBlasterReady. Send, stop and device calls store their converted status in lastResult, and
 * close unregisters callbacks, unbinds both services and drops the context and callback.
 */
package com.talvolin.sdk;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.talvolin.provider.data.db.RemoteContract;
import com.irservice.control.ControlCallback;
import com.irservice.control.ControlClient;
import com.irservice.control.ControlCommand;
import com.irservice.control.ControlDevice;
import com.irservice.control.LearnStatusCallback;
import com.irservice.control.SetupClient;
import com.irservice.control.SetupReadyCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The (Infrared) IR Blaster is an interface to LGE devices with IR signal capabilities. The main
 * responsibility of the IR blaster is to remain ready for IR signal sending.
 */
public final class TalvoLin {
    //region [Fields]
    private static String quickSetPackage;
    private static final String logTag = "TalvoLin";

    /**
     * Gates most log calls, but a few error logs and the pattern-send log are written whatever its
     * value.
     */
    protected static boolean debugLogging = true;

    /**
     * Set by controlConnection when the service connects, and set to null by bindServices, by a
     * disconnect and by close; callers check it through isControlReady.
     */
    protected ControlClient control;
    /**
     * Set by setupConnection when the service connects, and set to null by bindServices, by a
     * setup disconnect and by close; hasValidSession returns false while it is null.
     */
    protected SetupClient setup;

    /**
     * Holds the array that getDevices last returned with devices, so it is overwritten on each
     * successful listing.
     */
    private RemoteDevice[] devices = null;

    private final int maxWaitTicks = 300;
    private final int maxPollCount = 24;

    /**
     * The readiness flags are volatile because connection and binder callbacks write them on other
     * threads, while the readiness thread reads them in its polling loop.
     */
    protected volatile boolean controlConnected = false;
    /**
     * Becomes true the first time stopIr returns SUCCESS during a readiness wait, and nothing in
     * this class sets it back to false.
     */
    private volatile boolean initialized = false;
    protected ControlSession session = null;
    protected TalvoLinCallback callback;
    private volatile boolean setupConnected = false;
    /**
     * Written by hasValidSession, which resets it to false at the start of each call.
     */
    private boolean sessionValid;
    private volatile boolean setupReady = false;
    /**
     * Zero until getSessionId returns a value. It is sent to validateSession on every session
     * check and replaced when the service asks for a renewal.
     */
    protected long sessionId = 0;
    /**
     * Counts the one-second retries that hasValidSession makes for validation result 9, and is
     * reset to zero when a check passes or the limit is reached.
     */
    private int retryCount = 0;

    private SparseArray<String> deviceNames = null;

    /**
     * Used to bind, unbind, register the receiver, query devices and show UI; close sets it to
     * null.
     */
    protected Context context;

    /**
     * Stores most recent status code returned by the last IR blaster operation.
     */
    protected int lastResult = StatusCodes.FAILED;
    //endregion

    //region [Constructor]
    /**
     * Creates new instance of the TalvoLin class with stored parameters.
     */
    @Deprecated
    public TalvoLin() {
        // This constructor binds nothing and registers nothing, so control stays null and the send
        // and stop calls return FAILED, and getDevices returns null.
        Log.d(logTag, "TalvoLin()");
    }

    /**
     * Creates new instance of the TalvoLin class with stored parameters.
     * @param context Android context
     * @param callback callback interface from the application
     */
    private TalvoLin(Context context, TalvoLinCallback callback) {
        if (debugLogging) Log.d(logTag, "TalvoLin(context, callback)");
        this.context = context;
        session = new ControlSession();
        this.callback = callback;
        // bindServices reads the static package name that checkQuickSetInstalled set, so this
        // constructor is only reached after create has passed that check.
        bindServices(this.context);

        IntentFilter intentFilter = new IntentFilter(); // Register for receiving initialized device data broadcast
        intentFilter.addAction("com.lge.qremote.action.DeviceAdded");
        // This receiver is unregistered again in close.
        this.context.registerReceiver(deviceAddedReceiver, intentFilter);
    }
    //endregion

    public static TalvoLin create(Context context, TalvoLinCallback callback) {
        // A null result can also mean that the check started an install or enable request, or
        // showed a dialog, so the caller may need to call create again later.
        if (TalvoLin.checkQuickSetInstalled(context)) {
            return new TalvoLin(context, callback);
        }
        else {
            return null;
        }
    }

    /**
     * Checks whether QuickSet is available on the device.
     * @param context Android context
     * @return true if QuickSet is supported and available on the device.
     */
    public static boolean checkQuickSetInstalled(Context context) {
        // Checks whether the QuickSet package is installed.
        if(!isPackageInstalled(context, "com.lge.qremote")) {
            // When the package is missing, an explicit-component service intent asks for a
            // download, and the method returns false without waiting for it to finish.
            Intent intentForAppInstall = new Intent("com.lge.appbox.commonservice.update");
            intentForAppInstall.setComponent(new ComponentName("com.lge.appbox.client", "com.lge.appbox.service.AppBoxCommonService"));
            intentForAppInstall.putExtra("packagename", "com.lge.qremote");
            intentForAppInstall.putExtra("type", "download");
            context.startService(intentForAppInstall);

            return false;
        }

        // Checks whether the QuickSet package is disabled.
        if(isPackageDisabled(context, "com.lge.qremote")) {
            // Same request as the missing-package branch, but with the type extra set to enable
            // for a package that is installed but disabled.
            Intent intent = new Intent("com.lge.appbox.commonservice.update");
            intent.setComponent(new ComponentName("com.lge.appbox.client", "com.lge.appbox.service.AppBoxCommonService"));
            intent.putExtra("packagename", "com.lge.qremote");
            intent.putExtra("type", "enable");
            context.startService(intent);

            return false;
        }

        // The resolved name is static and shared by every instance; bindServices uses it as the
        // package of both service components.
        quickSetPackage = SdkPackageResolver.resolve(context);
        if(quickSetPackage == null) {
            // The dialog only informs the user; its OK handler does nothing, and false is returned
            // at once while the dialog is still showing.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(Build.MODEL);
            builder.setMessage(Html.fromHtml("<b>QuickSetSDK is not installed</b>")).setCancelable(false).setPositiveButton(Html.fromHtml("<b>OK</b>"),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            return false;
        }   
        
        return true;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that is
     * mapped to false.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Both bindings target the same service class with different actions, each through its own
     * ServiceConnection. The clients are set to null first, so they count as not connected until
     * the callbacks arrive.
     */
    private void bindServices(Context context) {
        control = null;
        Intent controlIntent = new Intent("com.uei.control.IControl");
        controlIntent.setClassName(quickSetPackage, "com.uei.control.Service");
        context.bindService(controlIntent, controlConnection, Context.BIND_AUTO_CREATE);

        setup = null;
        Intent setupIntent = new Intent("com.uei.control.ISetup");
        setupIntent.setClassName(quickSetPackage, "com.uei.control.Service");
        context.bindService(setupIntent, setupConnection, Context.BIND_AUTO_CREATE);

        if (debugLogging) Log.d(logTag, "TalvoLin bindServices() ");
    }

    /**
     * A missing package also yields false here, so only an installed but disabled package returns
     * true; checkQuickSetInstalled tests installation first.
     */
    private static boolean isPackageDisabled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean result = false;
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            if(applicationInfo.enabled == false) {
                result = true;
            } else {
                result = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }

        return result;
    }

    /**
     * Read by the readiness thread to check that the package is still installed.
     */
    protected static String getQuickSetPackage() { return quickSetPackage; }

    /**
     * Looks up a string resource by name in another installed package at run time and shows it as
     * a short toast. Each failed lookup step only leads to a log message.
     */
    private void showPolicyToast() {
        final String QR_PACKAGE_NAME = "com.lge.qremote";
        final String QR_RESOURCE_IR_POLICY_NAME = "ir_3rdapp_mdm_policy";

        PackageManager pm = context.getPackageManager();
        Resources resQR = null;
        try {
            resQR = pm.getResourcesForApplication(QR_PACKAGE_NAME);
        } catch (PackageManager.NameNotFoundException e) {
            if (debugLogging) Log.w(logTag, new StringBuilder().append(QR_PACKAGE_NAME).append(
                            " package can not be found, string resources won't be extracted.").toString()
            );
        }
        if(resQR != null) {
            // getIdentifier returns 0 when no resource with that name and type exists, which the
            // next check handles.
            int messageId = resQR.getIdentifier(QR_RESOURCE_IR_POLICY_NAME, "string",
                    QR_PACKAGE_NAME);
            if(messageId != 0) {
                try {
                    String message = resQR.getString(messageId);
                    if(message == null) {
                        if (debugLogging)
                            Log.w(logTag, "The resource string for IR policy is not found.");
                    } else {
                        if (debugLogging) Log.i(logTag, "The resource is obtained : " + message);
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Resources.NotFoundException e) {
                    if (!debugLogging) return;
                }
                Log.i(logTag, "This resource ID for IR policy is not found : " + messageId);
            } else {
                if (debugLogging) Log.i(logTag, "The resource with " + QR_RESOURCE_IR_POLICY_NAME +
                        " name is not found.");
            }
        }
    }

    //region [Methods]
    /**
     * Retrieves the last result code reported by the control service.
     * @return Status code of completion
     */
    private int getLastResultCode() {
        // FAILED is returned when the control service is not connected or the call throws.
        int result = StatusCodes.FAILED;
        try {
            if (isControlReady()) {
                result = control.getLastResultCode();
                // Maps the raw service code into the StatusCodes values that the public methods
                // return.
                result = StatusCodes.convert(result);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.e(logTag, "getLastResultcode() failed: " + e.getMessage());
        }
        return result;
    }

    /**
     * Unbinds services and unregisters event handlers.
     */
     public void close() {
        // The order is: remove the control callback, remove the setup callbacks, unbind both
        // services, then drop the receiver and references. A RemoteException thrown by
        // hasValidSession skips the remaining unregister steps, but unbinding below still runs.
        try {
            if (null != control) {
                if (isControlReady()) {
                    // The unregister call is built as a raw binder transaction: interface token,
                    // callback binder, transact, then readException so that a remote failure
                    // reaches the catch. Both parcels are recycled in finally.
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    if (control.remote != null) {
                        try {
                            data.writeInterfaceToken("com.uei.control.IControl");
                            data.writeStrongBinder(controlCallback != null ? controlCallback.asBinder() : null);
                            control.remote.transact(12, data, reply, 0);
                            reply.readException();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("UEI.SmartControl", "IControl.unregisterCallback error: " + e.toString());
                        } finally {
                            reply.recycle();
                            data.recycle();
                        }
                    }
                }
            }

            if (null != setup) {
                // Each hasValidSession call runs the full validation again, so it can renew the
                // session, activate the blaster or throw before either unregister step runs.
                if (hasValidSession()) setup.unregisterSetupReadyCallback(setupReadyCallback);

                if (hasValidSession()) {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    if (setup.remote != null) {
                        try {
                            data.writeInterfaceToken("com.uei.control.ISetup");
                            // Sends the same learn-status binder that registerLearnCallback
                            // registered, so the service can match and remove it.
                            data.writeStrongBinder(learnCallback != null ? learnCallback.asBinder() : null);
                            setup.remote.transact(47, data, reply, 0);
                            reply.readException();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("UEI.SmartControl",
                                    "ISetup.unregisterLearnIRStatusCallback error: " + e.toString());
                        } finally {
                            reply.recycle();
                            data.recycle();
                        }
                    }
                }
            }

            if (debugLogging) Log.d(logTag, "close()");
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (debugLogging) Log.d(logTag, "TalvoLin unbind control services...");
        // Unbinding does not trigger onServiceDisconnected, so the rebind path in
        // controlConnection is not entered here.
        context.unbindService(controlConnection);
        controlConnected = false;
        control = null;

        if (debugLogging) Log.d(logTag, "TalvoLin unbind setup services...");
        context.unbindService(setupConnection);
        setupConnected = false;
        setup = null;

        if (null != context)
            context.unregisterReceiver(deviceAddedReceiver);
        // After this line, context and callback are gone, so the instance cannot be used again and
        // a new one must come from create.
        context = null;

        callback = null;
    }

    /**
     * Rebinds QuickSet services.
     */
    private void rebindServices() {
        // Binds both services again and starts a fresh readiness wait, which calls onBlasterReady
        // again once everything is connected.
        bindServices(context);
        startReadinessWait();
    }

    private void startReadinessWait() {
        // Runs off the main thread, so hasValidSession may sleep there when validation returns
        // result 9, and the loop may sleep between polls.
        new Thread() {
            @Override
            public void run() {
                long startCheckingTime = System.currentTimeMillis();

                // The poll only runs if the resolved package is still installed; otherwise the
                // thread ends without calling onBlasterReady.
                boolean installed = true;
                try {
                    context.getPackageManager().getPackageInfo(
                            getQuickSetPackage(), PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e) {
                    installed = false;
                }

                if(installed) {
                    try {
                        // If this throws, because hasValidSession threw, the catch below ends the
                        // thread and onBlasterReady is not called.
                        registerLearnCallback();

                        while (true) {
                            long timeConsumed = System.currentTimeMillis() - startCheckingTime;
                            // The wait gives up after 10 seconds. With 50 ms sleeps that is at
                            // most about 200 polls; on timeout the thread returns silently with no
                            // callback.
                            if (timeConsumed >= 10000) break;

                            if(debugLogging) {
                                Log.d(logTag, "Setup service ready [" + setupReady
                                    + "] and connected [" + setupConnected + "].");
                                Log.d(logTag,"Control service connected [" + controlConnected
                                        + "] and initialized [" + initialized + "].");
                            }
                            // stopIr works as a probe here: the first SUCCESS shows the control
                            // service answers commands, and initialized then stays true.
                            int result = stopIr();
                            if (result == StatusCodes.SUCCESS) initialized = true;

                            if (setupConnected && controlConnected && setupReady && initialized) {
                                // onBlasterReady is called on this background thread, not on the
                                // main thread.
                                callback.onBlasterReady();
                                return;
                            }
                            else Thread.sleep(50);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (debugLogging) Log.e(logTag, "No IR blaster SDK found.");
            }
        }.start();
    }

    /**
     * Activates blaster over the setupIR service instance.
     * @return True, if operation was successful
     */
    private boolean activateBlaster() {
        try {
            if (hasValidSession()) {
                // The session check comes first so that setup is non-null and the session is
                // confirmed before the token is passed to activate.
                return setup.activate(session.getToken());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Tries to confirm valid setup service session over the session ID parameter.
     * While the setup service is not connected, the session counts as invalid; its binding hands
     * over the client once it connects.
     * The method returns true if session is valid and false if session appears to be invalid.
     * @return True, if session is valid
     * @throws RemoteException Thrown when invalid service component credentials are detected
     */
    private boolean hasValidSession() throws RemoteException {
        sessionValid = false;
        if (debugLogging) Log.d(logTag,"has ValidSession() start");

        // A null session is replaced so that the token check below has an object to read.
        if(session == null)
            session = new ControlSession();

        if ((session != null)&&(session.getToken() != null)) {
            // A missing setup client is not connected yet, and the call returns false for now; a
            // later call sees the client that setupConnection sets. Rebinding here would null it
            // again and start another readiness-wait thread that checks again.
            if (setup == null) {
                return false;
            }
            // A result of 0 means the stored sessionId is valid and goes straight to the success
            // lines below the switch.
            int result = setup.validateSession(sessionId);
            if (result != 0) {
                if (debugLogging)
                    Log.e(logTag, "Invalid session result: " + String.valueOf(result));
                switch(result){
                    // Result 6 asks for a new session ID. For example, if the new ID is 42, the
                    // switch breaks, retryCount is reset and the method returns true; if the new
                    // ID is 0, it throws.
                    case 6:
                        if (debugLogging) Log.i(logTag, "Renew setup session.");
                        sessionId = setup.getSessionId();
                        if (sessionId != 0) break; //Renew session id and return true
                        else throw new RemoteException("TalvoLin not ready");
                    // For result -1, the outcome depends on activation: a successful activate
                    // returns true, otherwise the method throws.
                    case -1:
                        if (activateBlaster()) {
                            if (debugLogging) Log.d(logTag, "Blaster activated.");
                            return true;
                        } else {
                            if (debugLogging) Log.e(logTag, "Failed to activate blaster. ");
                            throw new RemoteException("TalvoLin not ready");
                        }
                    case 9:
                        // Result 9 means the check retries up to 3 times, sleeping 1 s each time,
                        // so it can block the calling thread for about 3 s. On the main thread it
                        // returns false at once instead, and a later check tries again. retryCount
                        // is reset once the limit is reached or a check succeeds.
                        if (Looper.myLooper() == Looper.getMainLooper()) return false;
                        if (retryCount >= 3) {
                            retryCount = 0;
                            throw new RemoteException("TalvoLin not ready");
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            retryCount++;
                            return hasValidSession();
                        }
                    // Any other non-zero result throws, and callers such as getSetupState and
                    // activateBlaster turn that into their default return value.
                    default:
                        throw new RemoteException("TalvoLin not ready");
                }

            }
            // Reached only after result 0 or a renewed session ID from result 6.
            retryCount = 0;
            sessionValid = true; //Session Id is valid
            return sessionValid;
        }
        else if (debugLogging) Log.w(logTag, "Additional functionalities are not initialized to " +
                "support setup operations.");
        // Reached only when the session token is null; sessionValid was reset to false at the
        // start, so the method returns false.
        return sessionValid;
    }

    /**
     * Registers the learn IR status listener at the setup service.
     * @throws RemoteException Thrown when invalid service component credentials are detected
     */
    protected void registerLearnCallback () throws RemoteException{
        // The registration is sent only with a valid session and a live remote binder. Transaction
        // errors are logged and not rethrown, but a RemoteException from hasValidSession does
        // propagate to the caller.
        if (hasValidSession()) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            if (setup.remote != null) {
                try {
                    data.writeInterfaceToken("com.uei.control.ISetup");
                    data.writeStrongBinder(learnCallback != null ? learnCallback.asBinder() : null);
                    setup.remote.transact(46, data, reply, 0);
                    reply.readException();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("UEI.SmartControl", "ISetup.registerLearnIRStatusCallback error: " + e.toString());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Retrieves the current QuickSet SDK Service readiness state.
     * @return Returns the current readiness state or 1 if invalid session is detected.
     */
    protected int getSetupState() {
        // Returns 1 when the session is not valid or any call throws, and callers store this value
        // directly in lastResult.
        try {
            if (hasValidSession()) {
                return setup.getSetupState();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Retrieves session ID from the setup service if possible.
     * @return Session ID as a long value
     * @throws RemoteException Thrown when invalid service component credentials are detected
     */
    protected long getSessionId() throws RemoteException {
        // Returns 0 when the session is not valid; the setup connection callback treats a
        // RemoteException from here as non-fatal.
        if (hasValidSession()) {
            return setup.getSessionId();
        }
        return 0;
    }

    /**
     * Verifies the connection state of one of the instantiated communication components.
     * @return True, if component is connected
     */
    private boolean isControlReady() {
        // Needs both a client object and the connected flag, so a client that has been created but
        // is flagged as disconnected still counts as not ready.
        return null != control && controlConnected;
    }

    /**
     * Sends a pre-generated signal pattern instructions encoded in carrier frequency and values.
     *
     * @param carrierFrequency Signal repetition frequency.
     * @param array Encoded signal values
     * @return Returns the status code. Check {@link StatusCodes} for details
     */
    public int sendIrPattern(int carrierFrequency, int[] array) {
        // FAILED stays as the result when control is not ready, as before it connects or after
        // close.
        lastResult = StatusCodes.FAILED;
        try {
            if (isControlReady()) {
                // The raw service code is converted before it is compared against
                // BLOCKED_BY_POLICY.
                lastResult = StatusCodes.convert(control.sendIrPattern(carrierFrequency, array));
                // The toast tells the user why the IR policy blocked the send.
                if (lastResult == StatusCodes.BLOCKED_BY_POLICY) {
                    showPolicyToast();
                }
            }
            // This log runs even when control is not ready, and then reports FAILED.
            Log.d(logTag, "Send IR Pattern: " + lastResult + " - " + ResultMessages.describe(lastResult));

        } catch (RemoteException e) {
            lastResult = StatusCodes.FAILED;
            e.printStackTrace();
        }

        return lastResult;
    }

    /**
     * Sends the given IR command.
     *
     * @param irCommand A concrete IR code to be transmitted
     * @return Returns the status code. Check {@link StatusCodes} for details
     */
    public int sendIrCommand(IrCommand irCommand) {
        // FAILED stays as the result when control is not ready or the remote call throws.
        lastResult = StatusCodes.FAILED;
        try {
            if (isControlReady()) {
                // The command's category, code and value are copied into a new ControlCommand for
                // each send.
                lastResult = control.sendCommand(new ControlCommand(irCommand.category,
                                                     irCommand.code,
                                                     irCommand.value
                ));
                lastResult = StatusCodes.convert(lastResult);
                if (lastResult == StatusCodes.BLOCKED_BY_POLICY) {
                    showPolicyToast();
                }
            }
            if (debugLogging)
                Log.d(logTag, "IR sent, result: " + ResultMessages.describe(lastResult));
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.e(logTag, "Send IR failed: " + e.getMessage());
        }
        return lastResult;
    }

    /**
     * Retrieves currently known devices if supported by the control service.
     * @return List of devices
     */
    public RemoteDevice[] getDevices() {
        // Only the control connection is checked; the provider query and the name translation both
        // use the context.
        Context ctx = context;
        if (!isControlReady()) {
            if (debugLogging)
                Log.w(logTag, "getDevices failed, invalid control environment settings.");
            return null;
        }

        ContentResolver cr = ctx.getContentResolver();

        // Reads ID, name and room key for every device whose type name is not 'Flexible'; these
        // names replace the names that the service reports.
        Cursor cursor = cr.query(RemoteContract.RemoteColumns.CONTENT_URI,
                new String[]{
                        "device_id",
                        "device_name",
                        "room_key"},
                "device_type_name <> 'Flexible'",
                null, null);

        try {
            if (cursor != null && cursor.getCount() > 0) {
                // Keys the names by device_id; if two rows share an ID, the later row's name
                // overwrites the earlier one.
                SparseArray<String> names = new SparseArray<>(cursor.getCount());

                while (cursor.moveToNext()) {
                    names.put(
                            cursor.getInt(cursor.getColumnIndex("device_id")),
                            cursor.getString(cursor.getColumnIndex("device_name"))
                    );
                }
                if (debugLogging) Log.d(logTag, "getDevices of control.");

                ControlDevice[] nativeDevicesList;
                try {
                    // A RemoteException returns null here, and the finally block below still
                    // closes the cursor.
                    nativeDevicesList = control.getDevices();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return null;
                }
                // Updates lastResult from the service's last result code after the device list has
                // been fetched.
                lastResult = getLastResultCode();

                if (nativeDevicesList != null && nativeDevicesList.length > 0) {
                    RemoteDevice[] uniqueDevices =  DeviceConverter.convert(nativeDevicesList);

                    List<RemoteDevice> devices = new ArrayList<>();
                    // Only non-null devices whose ID appears in the provider rows are kept, so
                    // devices missing from the provider are dropped.
                    for (RemoteDevice device : uniqueDevices)
                        if (device != null && names.indexOfKey(device.deviceId) >= 0) {
                            // Convert the device's original name to a localized name.
                            String name = names.get(device.deviceId);
                            if (name != null) {
                                device.name = name;
                                device.localizedName = name;
                                Log.i(RemoteDevice.LOG_TAG, "Localizing name of the device: " + name);
                                String translated = RemoteDevice.translate(name, ctx);
                                if (translated != null) {
                                    Log.i(RemoteDevice.LOG_TAG, "Translated name of the device: " + translated);
                                    device.localizedName = translated;
                                } else {
                                    // Retry without the trailing number part of the name
                                    int lastSpace = name.lastIndexOf(" ");
                                    if (lastSpace != -1) {
                                        String baseName = name.substring(0, lastSpace);
                                        String suffix = name.substring(lastSpace);
                                        String translatedBase = RemoteDevice.translate(baseName, ctx);
                                        if (translatedBase != null) {
                                            Log.i(RemoteDevice.LOG_TAG,
                                                    "Translated name of the device: " + translatedBase);
                                            device.localizedName = translatedBase + suffix;
                                        }
                                    } else {
                                        Log.i(RemoteDevice.LOG_TAG,
                                                "The substring with the consequent number in the name is not found. Finish.");
                                    }
                                }
                            } else {
                                Log.w(RemoteDevice.LOG_TAG, "The device name is NULL. fillLocalizedName failed.");
                            }
                            devices.add(device);
                        }

                    if(debugLogging) Log.d(logTag, "Obtained devices count [" + devices.size() + "].");
                    // When every device was filtered out, this caches and returns an empty array,
                    // not null.
                    this.devices = new RemoteDevice[devices.size()];
                    this.devices = devices.toArray(this.devices);
                    return this.devices;

                } else  return null;
            }
            else {
                if (debugLogging) Log.d(logTag, "There are no items in the tblDevices.");
                return null;
            }
        } finally {
            // Runs on every return inside the try, including the null returns, so the cursor is
            // closed on each path.
            if (cursor != null) cursor.close();
        }
    }

    /**
     * If a training or transmission is currently in progress, it stops the operation.
     * @return Status code
     */
    public int stopIr() {
        // Besides stopping a user operation, this is the readiness probe that the background
        // thread polls.
        lastResult = StatusCodes.FAILED;
        try {
            if (isControlReady()) {
                lastResult = control.stopIr();
                lastResult = StatusCodes.convert(lastResult);
            }
            if (debugLogging)
                    Log.d(logTag, "IR stopped, result: " + ResultMessages.describe(lastResult));

        } catch (RemoteException e) {
            e.printStackTrace();
            Log.e(logTag, "Stop IR failed: " + e.getMessage());
        }

        return lastResult;
    }
    //endregion

    //region [Callbacks]
    // The broadcast receiver for receiving initialized device data
    protected BroadcastReceiver deviceAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // -1 is the default when the extra is absent; a valid ID is only logged, and
                // nothing else is done with it in this class.
                int newDeviceId = intent.getIntExtra("openSdkDeviceId", -1);
                if (newDeviceId != -1) {
                    Log.i(logTag, "Broadcast received, added device ID broad = " +
                            String.valueOf(newDeviceId));

                    if (null == callback) Log.e(logTag, "TalvoLinCallback is not registered.");

                } else {
                    Log.e(logTag, "Broadcast received, wrong device ID.");
                }
            }
        }
    };

    /**
     * asBinder returns null, so the register and unregister transactions for the control callback
     * carry a null binder.
     */
    ControlCallback controlCallback = new ControlCallback() {
        @Override
        public IBinder asBinder() {
            return null;
        }
    };

    ServiceConnection controlConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {

            if (debugLogging) Log.d(logTag, "IControl Connected");
            // Wraps the raw binder and marks control connected before registering the callback, so
            // isControlReady is already true while the registration runs.
            control = new ControlClient(service);
            controlConnected = true;

            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            if (control.remote != null) {
                try {
                    data.writeInterfaceToken("com.uei.control.IControl");
                    data.writeStrongBinder(controlCallback != null ? controlCallback.asBinder() : null);
                    // Registers the control callback with a raw transaction; a failure is logged
                    // and the connection stays usable.
                    control.remote.transact(11, data, reply, 0);
                    reply.readException();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("UEI.SmartControl", "IControl.registerCallback error: " + e.toString());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            // Rebinding clears both clients and starts a new readiness wait; the lines after it
            // then mark control as disconnected until the new connection arrives.
            rebindServices();
            if (debugLogging) Log.d(logTag, "IControl disconnected");
            control = null;
            controlConnected = false;
        }
    };

    /**
     * Only logs when learning completes; it is registered by registerLearnCallback and
     * unregistered in close.
     */
    LearnStatusCallback learnCallback = new LearnStatusCallback.Stub() {
        @Override
        public void onLearnCompleted() {
            if (debugLogging) Log.d(logTag, "learnIRCompleted  ReadyCallback...");
        }
    };

    private ServiceConnection setupConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {

            if (debugLogging) Log.d(logTag, "Connect setup service...");
            try {
                // Marking setup connected before the session lookup lets hasValidSession see a
                // non-null client during the calls below.
                setup = new SetupClient(service);
                setupConnected = true;
                // Runs on the main thread, where hasValidSession does not wait on result 9. A failed
                // session lookup still lets the setup-ready callback be registered below.
                try {
                    sessionId = getSessionId();
                } catch (RemoteException e) {
                    if (debugLogging) Log.d(logTag, e.toString());
                }
                // Overwrites lastResult with the setup state, which is 1 if the session could not
                // be validated.
                lastResult = getSetupState();
                if (debugLogging) Log.i(logTag,"Setup service session ID obtained [" + sessionId + "].");

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                if (setup.remote != null) {
                    try {
                        data.writeInterfaceToken("com.uei.control.ISetup");
                        data.writeStrongBinder(setupReadyCallback != null ? setupReadyCallback.asBinder() : null);
                        // Registers the setup-ready callback with a raw transaction; readiness
                        // then continues in onSetupReady.
                        setup.remote.transact(26, data, reply, 0);
                        reply.readException();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("UEI.SmartControl",
                                "ISetup.registerSetupReadyCallback error: " + e.toString());
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
                if (debugLogging) Log.d(logTag,"HW ready callback registered.");
            } catch (Exception e) {
                // The outer catch keeps any exception inside the connection callback, so a failure
                // here only leaves setupReady false.
                if (debugLogging) Log.d(logTag,e.toString());
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            if (debugLogging) Log.d(logTag, "ISetup disconnected.");
            // Only clears the setup state; rebinding is started from the control disconnect, not
            // from here.
            setupConnected = false;
            setupReady = false;
            setup = null;
        }
    };

    private SetupReadyCallback setupReadyCallback = new SetupReadyCallback.Stub() {
        @Override
        public void onSetupReady(int statusCode) {
            // The status code is only logged; activation is attempted whatever its value.
            try {
                if (debugLogging) Log.d(logTag, "QS SDK Services callback: " +
                        "StatusCode = " + String.valueOf(statusCode));

                boolean result = activateBlaster();
                lastResult = getSetupState();
                if (debugLogging) Log.d(logTag, "Activate quicksetservices " + result + " : "
                        + lastResult);

                // setupReady is set before the callback is unregistered, so readiness is recorded
                // even if the unregister throws.
                setupReady = true;
                if (debugLogging) Log.d(logTag,"Unregistering ISetupReadyCallback...");
                // Unregistering right away means the callback fires once per registration.
                setup.unregisterSetupReadyCallback(setupReadyCallback);
                if (debugLogging) Log.d(logTag,"HW ready callback unregistered.");

                // Starts the polling thread that ends in onBlasterReady once both services are
                // connected, setup is ready and stopIr has succeeded.
                startReadinessWait();

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };
    //endregion
}
