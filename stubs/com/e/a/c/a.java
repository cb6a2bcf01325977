/*
 * Stand-in for the IR library's pattern converter (package com.e.a), written from the app's calls.
 */
package com.e.a.c;

public class a {

    /** Both transmitter types take microseconds, so the type changes nothing here. */
    public a(com.e.a.d.c type) {
    }

    /** Gives a cycles code in microseconds: n cycles last n * 1,000,000 / frequency us. */
    public c a(c code) {
        int[] micros = new int[code.pattern.length];
        for (int i = 0; i < micros.length; i++) {
            micros[i] = (int) ((long) code.pattern[i] * 1000000 / code.frequency);
        }
        return new c(d.MicroSeconds, code.frequency, micros);
    }
}
