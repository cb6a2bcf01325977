/*
 * Stand-in for the IR library's pattern unit (package com.e.a), written from the app's calls.
 */
package com.e.a.c;

public enum d {
    /** Durations counted in carrier cycles. */
    Cycles,
    /** Durations in microseconds. */
    MicroSeconds
}
