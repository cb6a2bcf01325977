/*
 * Exercises TalvoLin against one QuickSetService binder, which answers both the IControl and the
 * ISetup bind intents, and a QuickSetProvider content provider. Packages are installed through
 * Robolectric's package manager by install. A CountDownLatch fed by the ready callback marks when
 * sending can start. The tests then check pattern delivery, device listing, stopping, closing both
 * connections, and a single rebind after a disconnect without blocking the main thread. They also
 * check the null results, started-service intents or alert dialog that come from missing, disabled
 * or incomplete packages.
 */
package com.talvolin.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.talvolin.provider.data.db.RemoteContract;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.QuickSetProvider;
import standin.QuickSetService;

/** The host's part is done here: QuickSet installed, its services bound to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TalvoLinTest {

    /**
     * This is the package that owns the service component every bind intent targets in host.
     */
    private static final String SDK = "test.quickset.sdk";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void readySendsListsStopsAndCloses() throws Exception {
        QuickSetService quickSet = host();
        CountDownLatch ready = new CountDownLatch(1);
        TalvoLin blaster = TalvoLin.create(app, ready::countDown);
        // Idling the main looper delivers the pending service connections before the test thread
        // waits on the latch.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ready.await(10, TimeUnit.SECONDS));

        // A result of 0 means the send went through, and QuickSetService records each pattern with
        // its frequency and durations unchanged.
        assertEquals(0, blaster.sendIrPattern(38000, new int[] {9000, 4500, 560}));
        assertEquals(38000, quickSet.patterns.get(0).frequency());
        assertArrayEquals(new int[] {9000, 4500, 560}, quickSet.patterns.get(0).durations());

        // The two devices come from QuickSetProvider, reached through the provider registered in
        // host.
        RemoteDevice[] devices = blaster.getDevices();
        assertEquals(2, devices.length);
        assertEquals(1, devices[0].deviceId);
        assertEquals("TV", devices[0].name);
        assertEquals(2, devices[1].deviceId);
        assertEquals("Audio 2", devices[1].localizedName);

        assertEquals(0, blaster.stopIr());
        blaster.close();
        // close unbinds both the control and the setup connections, after which sending returns 1
        // instead of 0.
        assertEquals(2, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(1, blaster.sendIrPattern(38000, new int[] {9000, 4500, 560}));
    }

    @Test
    public void busySessionChecksKeepMainThreadFreeAndDisconnectRebindsOnce() throws Exception {
        QuickSetService quickSet = host();
        // busyValidations makes the service's session checks come back busy at first; the timing
        // check below shows the retries do not hold the main looper for 2 seconds or more.
        quickSet.busyValidations = 3;
        CountDownLatch ready = new CountDownLatch(1);
        TalvoLin blaster = TalvoLin.create(app, ready::countDown);
        long start = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(2));
        assertTrue(ready.await(10, TimeUnit.SECONDS));

        CountDownLatch readyAgain = new CountDownLatch(1);
        // Swapping the callback before the disconnect lets the test see the second ready signal
        // separately from the first.
        blaster.callback = readyAgain::countDown;
        int binds = shadowOf(app).getBoundServiceConnections().size();
        // Dropping the control connection should cause exactly one rebind, so after a short wait
        // the count of bound connections grows by two, one for each service.
        blaster.controlConnection.onServiceDisconnected(null);
        Thread.sleep(300);
        assertEquals(binds + 2, shadowOf(app).getBoundServiceConnections().size());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(readyAgain.await(10, TimeUnit.SECONDS));
        assertEquals(0, blaster.sendIrPattern(38000, new int[] {560, 560}));
    }

    @Test
    public void missingOrDisabledQuickSetOrSdkGivesNull() {
        // A no-op callback is enough, because create is expected to fail in every case here.
        TalvoLinCallback callback = () -> { };
        // With no remote app installed, create returns null and starts a service whose type extra
        // is "download".
        assertNull(TalvoLin.create(app, callback));
        assertEquals("download", shadowOf(app).getNextStartedService().getStringExtra("type"));

        // With the app installed but disabled, the started service asks for "enable" and names the
        // package.
        install("com.lge.qremote", false, null);
        assertNull(TalvoLin.create(app, callback));
        Intent enable = shadowOf(app).getNextStartedService();
        assertEquals("enable", enable.getStringExtra("type"));
        assertEquals("com.lge.qremote", enable.getStringExtra("packagename"));

        install("com.lge.qremote", true, null);
        // With the app enabled but the SDK package absent, an Activity context makes create show
        // an alert dialog and start no service.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(TalvoLin.create(activity, callback));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("QuickSetSDK is not installed", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** QuickSet and its SDK installed, both services bound to one stand-in, devices provided. */
    private QuickSetService host() {
        QuickSetService quickSet = new QuickSetService();
        install("com.lge.qremote", true, null);
        install(SDK, true, "com.uei.control.Service");
        // Both bind actions map to the same component and the same service instance, so both
        // connections reach quickSet.
        for (String action : new String[] {"com.uei.control.IControl", "com.uei.control.ISetup"}) {
            ComponentName name = new ComponentName(SDK, "com.uei.control.Service");
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(action).setComponent(name), name, quickSet);
        }
        // The provider is registered under the authority of
        // RemoteContract.RemoteColumns.CONTENT_URI, so queries made with that URI reach
        // QuickSetProvider.
        Robolectric.buildContentProvider(QuickSetProvider.class)
                .create(RemoteContract.RemoteColumns.CONTENT_URI.getAuthority());
        return quickSet;
    }

    /**
     * install sets ApplicationInfo.enabled from enabled and, when service is not null, declares
     * one service with that class name.
     */
    private void install(String pkg, boolean enabled, String service) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.enabled = enabled;
        if (service != null) {
            ServiceInfo serviceInfo = new ServiceInfo();
            serviceInfo.packageName = pkg;
            serviceInfo.name = service;
            info.services = new ServiceInfo[] {serviceInfo};
        }
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
