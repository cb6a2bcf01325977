package com.mirezo.crypto.cipher;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class BlockCipherTest {

    @Test
    public void matchesTeaVectors() {
        // Published TEA vector: all-zero key and block give 41ea3a0a 94baa940.
        BlockCipher cipher = new BlockCipher();
        cipher.setKey(new byte[16]);
        // Word 0 is a length word that encrypt leaves unchanged. The cipher block is words 1 and
        // 2.
        int[] words = {0, 0, 0};
        cipher.encrypt(words);
        assertArrayEquals(new int[] {0, 0x41ea3a0a, 0x94baa940}, words);

        // Key bytes 00..0f and plain bytes 10..17 taken little-endian, as TokenEncoder packs them;
        // the expected bytes come from a reference TEA that gives the vector above.
        byte[] key = new byte[16];
        byte[] plain = new byte[8];
        for (int i = 0; i < 16; i++) {
            key[i] = (byte) i;
        }
        for (int i = 0; i < 8; i++) {
            plain[i] = (byte) (0x10 + i);
        }
        cipher.setKey(key);
        // The first word carries the byte count, 8. packBytes fills the words after it, and
        // unpackWords(blocks, 12) gives the length as 8, 0, 0, 0 followed by the 8 cipher bytes.
        int[] blocks = {8, 0, 0};
        BlockCipher.packBytes(plain, blocks);
        cipher.encrypt(blocks);
        assertArrayEquals(new byte[] {8, 0, 0, 0, (byte) 0xf0, 0x66, 0x41, (byte) 0xac,
                        0x63, 0x3f, (byte) 0xae, (byte) 0xf5},
                BlockCipher.unpackWords(blocks, 12));
    }
}
