/*
 * Stand-in for the IR protocol encoders the app calls (package com.b.a.a), written from the app's
 * calls: each gives a carrier frequency and a pattern in carrier cycles that starts with a mark.
 * Durations are worked out in microseconds, same-level neighbours merged, then each becomes
 * round(us * frequency / 1,000,000) cycles.
 */
package com.b.a.a;

import java.util.ArrayList;
import java.util.List;

public class a {

    /** Carrier frequency in Hz. */
    public int a;
    /** Mark, space, mark, ... in carrier cycles. */
    public int[] b_3;

    private a(int frequency, List<Double> micros) {
        a = frequency;
        b_3 = new int[micros.size()];
        for (int i = 0; i < b_3.length; i++) {
            b_3[i] = (int) Math.round(micros.get(i) * frequency / 1e6);
        }
    }

    /** Appends a mark or space, merged into the last one if it has the same level; leading spaces are dropped. */
    private static void add(List<Double> micros, boolean mark, double us) {
        if (micros.isEmpty() && !mark) {
            return;
        }
        int last = micros.size() - 1;
        if (last >= 0 && (last % 2 == 0) == mark) {
            micros.set(last, micros.get(last) + us);
        } else {
            micros.add(us);
        }
    }

    /** Appends a Manchester bit: two halves of us each, mark first or space first. */
    private static void bit(List<Double> micros, boolean markFirst, double us) {
        add(micros, markFirst, us);
        add(micros, !markFirst, us);
    }

    /**
     * rc5. Sends 14 bits MSB first: start 1, field 1, toggle 0, then data bits 10..6 (5-bit
     * address) and 5..0 (6-bit command). Half-bits of 889 us; a 1 is space then mark, a 0 mark
     * then space.
     */
    public static class b {
        public static a a(int frequency, int data) {
            List<Double> micros = new ArrayList<>();
            int frame = 0x3000 | (data & 0x7FF);
            for (int i = 13; i >= 0; i--) {
                bit(micros, (frame >> i & 1) == 0, 889);
            }
            return new a(frequency, micros);
        }
    }

    /**
     * rc6 mode 0, T = 444 us. Sends the leader (mark 6T, space 2T), start bit 1, mode bits 0 0 0,
     * the trailer (toggle) bit 0 with 2T halves, then data bits 15..0 MSB first: 15..8 address,
     * 7..0 command. A 1 is mark then space, a 0 space then mark.
     */
    public static class c {
        public static a a(int frequency, int data) {
            List<Double> micros = new ArrayList<>();
            add(micros, true, 6 * 444);
            add(micros, false, 2 * 444);
            bit(micros, true, 444);
            for (int i = 0; i < 3; i++) {
                bit(micros, false, 444);
            }
            bit(micros, false, 2 * 444);
            for (int i = 15; i >= 0; i--) {
                bit(micros, (data >> i & 1) == 1, 444);
            }
            return new a(frequency, micros);
        }
    }

    /**
     * nec at 38 kHz. Sends the leader (mark 9000 us, space 4500 us), then data bits 0..31 LSB
     * first, as given (0-7 address, 8-15 inverted or extended address, 16-23 command, 24-31
     * inverted command); each is mark 562.5 us then space 562.5 (0) or 1687.5 us (1); then a
     * stop mark of 562.5 us.
     */
    public static class a_2 {
        public static a a(int data) {
            List<Double> micros = new ArrayList<>();
            add(micros, true, 9000);
            add(micros, false, 4500);
            for (int i = 0; i < 32; i++) {
                add(micros, true, 562.5);
                add(micros, false, (data >>> i & 1) == 1 ? 1687.5 : 562.5);
            }
            add(micros, true, 562.5);
            return new a(38000, micros);
        }
    }
}
