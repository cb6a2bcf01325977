/*
 * Checks three behaviours in one test. Pronto text converts to a frequency-and-burst string,
 * Encryptor's round trip changes the bytes and then restores them, and a missing asset file loads
 * as null.
 */
package com.eldevio.universaltv.remotecontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteCodeLoaderTest {

    @Test
    public void prontoConversionEncryptionRoundTripAndMissingAsset() {
        // 0157 and 00AB are hex for the burst counts 343 and 171. The carrier word 006D gives the
        // 38028 Hz frequency that heads the string.
        assertEquals("38028,343,171,", RemoteCodeLoader.convertRawSignal("0000 006D 0000 0001 0157 00AB"));

        byte[] plain = "{\"remotes\":[]}".getBytes(StandardCharsets.UTF_8);
        byte[] encrypted = Encryptor.encrypt(plain);
        assertFalse(Arrays.equals(plain, encrypted));
        assertArrayEquals(plain, Encryptor.decrypt(encrypted));

        assertNull(RemoteCodeLoader.loadRemotesFromAssets(RuntimeEnvironment.getApplication(),
                "tvno999.txt", "television/"));
    }
}
