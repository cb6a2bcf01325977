package com.b.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.e.a.c.c;
import com.e.a.c.d;

import org.junit.Test;

/** Expected cycles worked out by hand from each protocol's timing. */
public class EncodersTest {

    /** rc5 address 0, command 12 at 36 kHz: bits 11 0 00000 001100, half-bit 889 us = 32 cycles. */
    @Test
    public void rc5() {
        // 889 us at 36 kHz is 32.0 cycles. Two adjacent equal halves merge into one entry of 64.
        a code = a.b.a(36000, 12);
        assertEquals(36000, code.a);
        assertArrayEquals(new int[] {32, 32, 64, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32,
                32, 64, 32, 32, 64, 32, 32, 32}, code.b_3);
    }

    /** rc6 0x000C at 36 kHz: leader 6T/2T, start 1, mode 000, trailer 0 (2T), 16 data bits; T = 16 cycles. */
    @Test
    public void rc6() {
        // T is 444 us, which is 15.98 cycles at 36 kHz, rounded to 16. 96 and 32 are 6T and 2T.
        a code = a.c.a(36000, 0x000C);
        assertEquals(36000, code.a);
        assertArrayEquals(new int[] {96, 32, 16, 32, 16, 16, 16, 16, 16, 32, 32,
                16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16,
                16, 32, 16, 16, 32, 16, 16, 16}, code.b_3);
    }

    /** nec 0xF708FB04 (address 0x04, command 0x08) at 38 kHz: 342/171 leader, 21 mark, 21 or 64 space. */
    @Test
    public void nec() {
        a code = a.a_2.a(0xF708FB04);
        // Bytes are taken low byte first and each is read low bit first: 04, FB, 08, F7, so 0x04
        // reads 00100000.
        String bits = "00100000" + "11011111" + "00010000" + "11101111";
        // 2 leader entries, 64 entries for the bits and one closing mark make 67.
        int[] expected = new int[67];
        expected[0] = 342;
        expected[1] = 171;
        for (int i = 0; i < 32; i++) {
            expected[2 + 2 * i] = 21;
            expected[3 + 2 * i] = bits.charAt(i) == '1' ? 64 : 21;
        }
        expected[66] = 21;
        assertEquals(38000, code.a);
        assertArrayEquals(expected, code.b_3);
    }

    /** n cycles last n * 1,000,000 / frequency us, also where n * 1,000,000 exceeds an int. */
    @Test
    public void cyclesToMicroseconds() {
        c micros = new com.e.a.c.a(com.e.a.d.c.ConsumerIr)
                .a(new c(d.Cycles, 38000, new int[] {342, 171, 21, 3000}));
        assertEquals(d.MicroSeconds, micros.unit);
        assertEquals(38000, micros.frequency);
        // 21 cycles is 552.6 us, truncated to 552. 3000 * 1,000,000 exceeds the int range, yet the
        // result is 78947.
        assertArrayEquals(new int[] {9000, 4500, 552, 78947}, micros.pattern);
    }
}
