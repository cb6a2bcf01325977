package com.mirezo.crypto.token;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenEncoderTest {

    @Test
    public void encryptsWithGoodKeyOnly() {
        TokenEncoder encoder = new TokenEncoder();
        assertEquals("", encoder.encryptToBase64(null));
        assertEquals("", encoder.encryptToBase64(new byte[15]));

        byte[] token = Base64.getMimeDecoder().decode(encoder.encryptToBase64(new byte[16]));
        // Length word, then 32 words (128 bytes) in 16 blocks.
        assertEquals(132, token.length);
        assertEquals(128, ByteBuffer.wrap(token).order(ByteOrder.LITTLE_ENDIAN).getInt());
    }
}
