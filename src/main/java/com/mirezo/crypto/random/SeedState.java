/*
 * Holds mutable 64-bit generator state; the constructor overwrites the clock-derived default with
 * the given time slot.
 */
package com.mirezo.crypto.random;

public final class SeedState
{
    private final long modulus = 4294957665L;
    public long state = System.nanoTime() & 0xaea9a9ffL;

    public SeedState(long timeSlot) {
        state = timeSlot;
    }
}
