/*
 * Turns the current time into an encrypted token. The time slot seeds a multiply-with-carry
 * generator, and its 32 words are serialized little-endian into 128 bytes. Those bytes get a
 * length header and are encrypted by BlockCipher under the caller's key, then Base64-encoded. Any
 * failure yields an empty array, so the caller gets an empty Base64 string instead of an
 * exception.
 */
package com.mirezo.crypto.token;

import android.util.Base64;

import com.mirezo.crypto.cipher.BlockCipher;
import com.mirezo.crypto.random.SeedState;

public final class TokenEncoder {
    private int stepMillis = 1000;
    private int periodMillis = 5000;
    private int wordCount = 32;
    public final String encryptToBase64(byte[] key) {
        return Base64.encodeToString(encrypt(key), Base64.DEFAULT);
    }
    private byte[] encrypt(byte[] key) {
        EncryptionParams param = new EncryptionParams();
        param.time = System.currentTimeMillis();
        param.period = periodMillis;
        param.step = stepMillis;
        param.count = wordCount;
        // Integer division makes every call in the same 5000 ms window share one seed, e.g. times
        // 10000 through 14999 all give slot 2 and so identical words.
        long timeSlot = param.time / param.period;
        SeedState state = new SeedState(timeSlot);
        int[] outputWords = new int[param.count];
        for (int i = 0; i < param.count; i++) {
            // multiply-with-carry step seeded by the current time slot
            state.state = (state.state & 0xffffffffL) * 4294957665L + (state.state >>> 32);
            outputWords[i] = (int) state.state;
        }
        param.words = outputWords;
        int[] words = param.words;
        // little-endian serialization of the generated words
        byte[] data = new byte[param.count * 4];
        for (int i = 0; i < param.count; i++) {
            data[i * 4] = (byte) (words[i]);
            data[i * 4 + 1] = (byte) (words[i] >>> 8);
            data[i * 4 + 2] = (byte) (words[i] >>> 16);
            data[i * 4 + 3] = (byte) (words[i] >>> 24);
        }
        param.data = data;
        BlockCipher cipher = new BlockCipher();
        byte[] result;
        try {
            byte[] plain = param.data;
            if (key == null) {
                throw new RuntimeException("Invalid key: Key was null");
            }
            // Only keys shorter than 16 bytes are rejected here; longer keys pass to setKey
            // unchanged.
            if (key.length < 16) {
                throw new RuntimeException("Invalid key: Length was less than 16 bytes");
            }
            if (plain == null) {
                throw new RuntimeException("No data to encrypt!");
            }
            cipher.setKey(key);
            // first word holds the plain length, followed by the packed 8-byte blocks
            int[] blocks = new int[2 * (plain.length / 8 + (plain.length % 8 == 0 ? 0 : 1)) + 1];
            blocks[0] = plain.length;
            BlockCipher.packBytes(plain, blocks);
            cipher.encrypt(blocks);
            // The output length is blocks.length * 4, here 33 * 4 = 132 bytes.
            result = BlockCipher.unpackWords(blocks, blocks.length * 4);
        }
        catch (Exception e) {
            e.printStackTrace();
            result = new byte[0];
        }
        return result;
    }
}
