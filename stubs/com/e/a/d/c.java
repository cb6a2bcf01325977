/*
 * Stand-in for the IR library's transmitter type (package com.e.a), written from the app's calls.
 */
package com.e.a.d;

public enum c {
    /** Android's ConsumerIrManager. */
    ConsumerIr,
    /** The LG blaster, through TalvoLin. */
    LgBlaster,
    /** No transmitter: sending only logs. */
    None
}
