package com.mirezo.crypto.cipher;

/**
 * TEA: a 64-bit block cipher with a 128-bit key, over int words. Word 0 of a buffer holds the
 * plain length; each following pair of words is one block. Bytes map to words little-endian.
 */
public final class BlockCipher {
    private static final int DELTA = 0x9e3779b9;
    private static final int ROUNDS = 32;
    private final int[] key = new int[4];

    /** Takes the first 16 bytes of the key as four little-endian words. */
    public final void setKey(byte[] keyBytes) {
        // keyBytes needs at least 16 bytes, or this throws. Bytes past the sixteenth are ignored.
        for (int i = 0; i < 4; i++) {
            key[i] = (keyBytes[i * 4] & 0xff)
                    | (keyBytes[i * 4 + 1] & 0xff) << 8
                    | (keyBytes[i * 4 + 2] & 0xff) << 16
                    | (keyBytes[i * 4 + 3] & 0xff) << 24;
        }
    }

    /** Packs src into dest from word 1 on, little-endian; dest must be zero past word 0. */
    public static void packBytes(byte[] src, int[] dest) {
        for (int i = 0; i < src.length; i++) {
            // Bits are ORed in, so leftover data in dest mixes into the result. For example, byte
            // 5 goes to word 2, shifted 8 bits.
            dest[1 + i / 4] |= (src[i] & 0xff) << (8 * (i % 4));
        }
    }

    /** Encrypts each pair of words from index 1 in place; word 0 is left as is. */
    public final void encrypt(int[] words) {
        // With an even length the last word has no partner and stays as it is.
        for (int i = 1; i + 1 < words.length; i += 2) {
            int v0 = words[i];
            int v1 = words[i + 1];
            int sum = 0;
            for (int round = 0; round < ROUNDS; round++) {
                sum += DELTA;
                // Int arithmetic wraps sum and the words. The >>> shift keeps the high bits from
                // sign-extending.
                v0 += ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
                v1 += ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
            }
            words[i] = v0;
            words[i + 1] = v1;
        }
    }

    /** The first length bytes of all the words, word 0 included, little-endian. */
    public static byte[] unpackWords(int[] words, int length) {
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            // Word 0's bytes come out first. A length of 10 reads words 0 and 1 and the low half
            // of word 2.
            out[i] = (byte) (words[i / 4] >>> (8 * (i % 4)));
        }
        return out;
    }
}
