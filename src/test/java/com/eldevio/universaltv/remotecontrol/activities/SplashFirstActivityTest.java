/*
 * Covers the splash screen's timed hand-off and its single ads-config request. The timing tests
 * step the main looper clock: MainStoredListActivity opens at 3500 ms, and leaving the screen
 * holds the hand-off until the user returns. The ads tests start a local HTTP server and publish
 * its address in a system property, in the encoded form the splash reads. They preset the stored
 * adsenabled flag and read it back after the request. tearDown clears the property and stops the
 * server, so no test sees another test's address.
 */
package com.eldevio.universaltv.remotecontrol.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashFirstActivityTest {

    /**
     * Kept in a field so tearDown can stop it even when an assertion fails partway through a test.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty("cipherclient.adtype");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void opensMainListAfterSplashDelay() {
        SplashFirstActivity splash = Robolectric.buildActivity(SplashFirstActivity.class).setup().get();

        // 3400 ms is just short of the delay; the next 100 ms bring the total to 3500 and fire the
        // hand-off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainStoredListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingDuringSplashOpensNothingUntilReturn() {
        ActivityController<SplashFirstActivity> controller =
                Robolectric.buildActivity(SplashFirstActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Pausing and stopping at 2000 ms and then idling 5000 ms more passes the 3500 ms mark
        // while the screen is away, and nothing may start in that time.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());

        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(MainStoredListActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lastEntryValueSetsAdsFlag() throws Exception {
        // Only the last object counts: [0,1] sets true on an unset flag, and [1,0] turns a stored
        // true into false.
        assertTrue(fetchAdsFlag(200, "[{\"value\":\"0\"},{\"value\":\"1\"}]", null));
        assertFalse(fetchAdsFlag(200, "[{\"value\":\"1\"},{\"value\":\"0\"}]", true));
    }

    @Test
    public void emptyAnswerOrServerErrorLeavesAdsFlag() throws Exception {
        // An empty array keeps the stored true and a 500 status keeps the stored false, so neither
        // case writes a default.
        assertTrue(fetchAdsFlag(200, "[]", true));
        assertFalse(fetchAdsFlag(500, "", false));
    }

    @Test
    public void unsetAddressOnlyLogsAndSplashMovesOn() {
        SplashFirstActivity splash = Robolectric.buildActivity(SplashFirstActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // With no address property set, no flag is written at all, yet the splash still finishes
        // on time.
        assertFalse(prefs().contains("adsenabled"));
        assertTrue(splash.isFinishing());
    }

    /**
     * Serves one answer from a local server, points the hidden ads-config address at it, runs the
     * splash and gives the stored flag once the request has finished.
     */
    private Boolean fetchAdsFlag(int status, String body, Boolean before) throws Exception {
        if (server != null) {
            server.stop(0);
        }
        // A one-element array, because the handler lambda needs an effectively final variable and
        // must still count requests.
        final int[] hits = {0};
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // For HttpServer a length of -1 means no body while 0 would mean chunked, so an empty
            // body sends -1.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            hits[0]++;
        });
        server.start();
        System.setProperty("cipherclient.adtype",
                encode("http://127.0.0.1:" + server.getAddress().getPort() + "/config"));

        if (before == null) {
            prefs().edit().remove("adsenabled").commit();
        } else {
            prefs().edit().putBoolean("adsenabled", before).commit();
        }
        SplashFirstActivity splash = Robolectric.buildActivity(SplashFirstActivity.class).setup().get();
        // The request runs on a real thread outside the paused looper, so this waits on wall-clock
        // time, up to 10 s, for the first hit.
        long end = System.currentTimeMillis() + 10000;
        while (hits[0] == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Gives the splash about one more second, idling the main looper every 20 ms, to finish
        // with the answer and store the flag.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, hits[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(splash.isFinishing());
        // Returning null tells an absent key apart from a stored false.
        return prefs().contains("adsenabled") ? prefs().getBoolean("adsenabled", false) : null;
    }

    /** Base64, then AES with the placeholder key, then hex: the form the splash decodes. */
    private static String encode(String url) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        // Flag 0 is Base64.DEFAULT, and it is the Base64 text, not the raw URL, that gets
        // encrypted.
        byte[] encrypted = cipher.doFinal(Base64.encode(url.getBytes(StandardCharsets.UTF_8), 0));
        StringBuilder hex = new StringBuilder();
        for (byte b : encrypted) {
            // %02x writes each byte as two lowercase digits and treats negative bytes as unsigned,
            // so (byte) -1 becomes ff.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        // The preferences file is named after the package, which is where the splash keeps
        // adsenabled.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
