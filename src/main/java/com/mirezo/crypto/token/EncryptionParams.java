package com.mirezo.crypto.token;

// What TokenEncoder works from: the time, its slot sizes, and the words and bytes it encrypts
final class EncryptionParams {
    /**
     * Every field starts at 0 or null and is set directly.
     */
    long time;
    int period;
    int step;
    int count;
    int[] words;
    byte[] data;
}
