/*
 * Checks that the remote screen sends a saved remote's codes as infrared. setUp routes the
 * consumer IR service to the emitter object and writes an encrypted remote holding a Pronto power
 * code and a frequency-and-cycles code for key 5; open() then starts the screen on that file. The
 * tests press keys found by view tag and compare each frequency and microsecond pattern, and check
 * the toast shown when the IR feature is missing. With Build.MANUFACTURER set to LGE, a key goes
 * through two services bound via installQuickSet instead of the IR manager, and both are released
 * on destroy.
 */
package com.eldevio.universaltv.remotecontrol.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.hardware.IConsumerIrService;
import android.os.Build;
import android.os.Looper;

import com.eldevio.universaltv.remotecontrol.Encryptor;
import com.eldevio.universaltv.remotecontrol.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.IrEmitterStandIn;
import standin.QuickSetService;

@RunWith(RobolectricTestRunner.class)
public class TVMainRemoteTest {

    private static final String FILE = "Samsung@Living@tvno72_0.txt";
    /** Pronto power: 38028 Hz (1000000 / (0x6D * 0.241246)), cycles 343, 171, 21, 64. */
    private static final int[] POWER_US = {9019, 4496, 552, 1682};

    /**
     * Read back through transmits, whose size must equal the number of presses that produced a
     * code.
     */
    private final IrEmitterStandIn emitter = new IrEmitterStandIn();

    @Before
    public void setUp() throws Exception {
        // Registering the binder under CONSUMER_IR_SERVICE makes the platform's ConsumerIrManager
        // talk to emitter.
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE,
                IConsumerIrService.class, emitter);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Favourites/NewRemote");
        dir.mkdirs();
        String json = "{\"power\":\"0000 006D 0000 0002 0157 00AB 0015 0040\",\"5\":\"36000,32,32,64\"}";
        // The file is written through Encryptor.encrypt, so the screen must decrypt it to find the
        // keys.
        Files.write(new File(dir, FILE).toPath(), Encryptor.encrypt(json.getBytes("UTF-8")));
    }

    @Test
    public void keysSendTheirCodesInMicroseconds() {
        setIrFeature(true);
        TVMainRemote remote = open().get();

        // Keys are found by a tag that matches the JSON key name.
        remote.findViewById(android.R.id.content).findViewWithTag("power").performClick();
        remote.findViewById(R.id.open_numpad).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Key 5 sits on the numpad dialog, so it is looked up in that dialog's window rather than
        // in the activity's content.
        sheet.getWindow().getDecorView().findViewWithTag("5").performClick();
        // The remote has no mute code, so this press must transmit nothing and show no toast,
        // leaving exactly two transmits.
        remote.findViewById(android.R.id.content).findViewWithTag("mute").performClick();

        assertEquals(2, emitter.transmits.size());
        assertEquals(38028, emitter.transmits.get(0).frequency);
        assertArrayEquals(POWER_US, emitter.transmits.get(0).pattern);
        assertEquals(36000, emitter.transmits.get(1).frequency);
        // 36000 Hz with 32, 32 and 64 cycles gives 888.9, 888.9 and 1777.8 µs, cut down to 888,
        // 888 and 1777; in the same way, 343 cycles at 38028 Hz give 9019.7, which becomes 9019 in
        // POWER_US.
        assertArrayEquals(new int[] {888, 888, 1777}, emitter.transmits.get(1).pattern);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void deviceWithoutIrFeatureShowsNotice() {
        setIrFeature(false);
        TVMainRemote remote = open().get();
        remote.findViewById(android.R.id.content).findViewWithTag("power").performClick();
        assertEquals("Your Device does not have IR Sensor", ShadowToast.getTextOfLatestToast());
    }

    /** On an LG phone the key goes out through TalvoLin to QuickSet, not ConsumerIrManager. */
    @Test
    public void lgDeviceSendsThroughQuickSet() throws Exception {
        String manufacturer = Build.MANUFACTURER;
        // The field is swapped through reflection and restored in finally, so later tests see the
        // real value.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "LGE");
        try {
            QuickSetService quickSet = new QuickSetService();
            installQuickSet(quickSet);
            ActivityController<TVMainRemote> controller = open();
            // Polls the ready flag reached through remoteSender for up to 10 s, idling the main
            // looper so bind callbacks can run, and presses the key only once the flag is set.
            Object transmitter = ReflectionHelpers.getField(
                    ReflectionHelpers.getField(controller.get(), "remoteSender"), "a");
            long end = System.currentTimeMillis() + 10000;
            while (!(Boolean) ReflectionHelpers.getField(transmitter, "ready")
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            controller.get().findViewById(android.R.id.content).findViewWithTag("power").performClick();

            assertEquals(1, quickSet.patterns.size());
            assertEquals(38028, quickSet.patterns.get(0).frequency());
            assertArrayEquals(POWER_US, quickSet.patterns.get(0).durations());
            // The IR manager must stay unused on this path.
            assertTrue(emitter.transmits.isEmpty());
            controller.pause().stop().destroy();
            // Destroy must unbind both service connections, one for each action.
            assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        }
    }

    /** Opens the saved remote with the extras MainStoredListActivity sets. */
    private static ActivityController<TVMainRemote> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVMainRemote.class)
                .putExtra("test_number", 0).putExtra("remotefilename", "tvno72_0")
                .putExtra("rmt_brand_name", "Living").putExtra("action_title", "Samsung")
                .putExtra("file", FILE);
        return Robolectric.buildActivity(TVMainRemote.class, intent).setup();
    }

    private static void setIrFeature(boolean on) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CONSUMER_IR, on);
    }

    /** QuickSet and its SDK package installed, both services bound to the stand-in. */
    private static void installQuickSet(QuickSetService quickSet) {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.lge.qremote";
        PackageInfo sdk = new PackageInfo();
        sdk.packageName = "test.quickset.sdk";
        ServiceInfo service = new ServiceInfo();
        service.packageName = sdk.packageName;
        service.name = "com.uei.control.Service";
        sdk.services = new ServiceInfo[] {service};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(sdk);
        // Registers the same component and quickSet object for both actions, so either bind intent
        // reaches it.
        for (String action : new String[] {"com.uei.control.IControl", "com.uei.control.ISetup"}) {
            ComponentName name = new ComponentName(sdk.packageName, service.name);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(action).setComponent(name), name, quickSet);
        }
    }
}
