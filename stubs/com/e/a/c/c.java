/*
 * Stand-in for the IR library's code (package com.e.a), written from the app's calls: a carrier
 * frequency and an on/off pattern that starts with a mark.
 */
package com.e.a.c;

public class c {

    public final d unit;
    /** Carrier frequency in Hz. */
    public final int frequency;
    /** Mark and space durations, in {@link #unit}. */
    public final int[] pattern;

    public c(d unit, int frequency, int[] pattern) {
        this.unit = unit;
        this.frequency = frequency;
        this.pattern = pattern;
    }
}
