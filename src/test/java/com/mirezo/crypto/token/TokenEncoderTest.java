/*
 * Checks TokenEncoder.encryptToBase64. A null or 15-byte key yields the empty result, and a
 * 16-byte key yields a 132-byte token. That token must equal one built independently: 32
 * multiply-with-carry words seeded from the current 5-second time slot, packed behind a length
 * word and encrypted with BlockCipher under the same key.
 */
package com.mirezo.crypto.token;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.mirezo.crypto.cipher.BlockCipher;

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

        // The MIME decoder accepts line breaks inside the Base64 text.
        byte[] token = Base64.getMimeDecoder().decode(encoder.encryptToBase64(new byte[16]));
        // Length word, then 32 words (128 bytes) in 16 blocks.
        assertEquals(132, token.length);
        // The leading little-endian word holds the plaintext byte count, 128, not the 132-byte
        // token length.
        assertEquals(128, ByteBuffer.wrap(token).order(ByteOrder.LITTLE_ENDIAN).getInt());
    }

    @Test
    public void tokenHoldsMultiplyWithCarryWordsOfTheTimeSlot() {
        byte[] key = new byte[16];
        long slot;
        byte[] token;
        // If the 5000 ms slot changes between reading the slot and encoding, the token could
        // belong to the other slot, so encoding repeats until both clock reads agree.
        do {
            slot = System.currentTimeMillis() / 5000;
            token = Base64.getMimeDecoder().decode(new TokenEncoder().encryptToBase64(key));
        } while (slot != System.currentTimeMillis() / 5000);

        // Marsaglia's multiply-with-carry, seeded with the slot: low 32 bits times a, plus the carry.
        ByteBuffer plain = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
        long state = slot;
        for (int i = 0; i < 32; i++) {
            // The product can exceed Long.MAX_VALUE, but it wraps modulo 2^64 and >>> then reads
            // the high half as unsigned, so the carry stays correct.
            state = (state & 0xffffffffL) * 4294957665L + (state >>> 32);
            plain.putInt((int) state);
        }
        // The 33 words are the length word followed by 32 data words, the same layout the token
        // uses.
        int[] blocks = new int[33];
        blocks[0] = 128;
        BlockCipher.packBytes(plain.array(), blocks);
        BlockCipher cipher = new BlockCipher();
        cipher.setKey(key);
        cipher.encrypt(blocks);
        // 132 bytes are the 4-byte length word plus 128 bytes of encrypted data.
        assertArrayEquals(BlockCipher.unpackWords(blocks, 132), token);
    }
}
