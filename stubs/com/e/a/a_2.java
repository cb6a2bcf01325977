/*
 * Stand-in for the IR library's entry class (package com.e.a), written from the app's calls: it
 * picks the device's transmitter and sends codes through it.
 */
package com.e.a;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;

public class a_2 {

    /** The transmitter, set by {@link #a(com.e.a.d.c)}. */
    public com.e.a.d.a a;
    private final Context context;
    private final com.e.a.b.a logger;

    public a_2(Context context, com.e.a.b.a logger) {
        this.context = context;
        this.logger = logger;
    }

    /** Detects the transmitter: the LG blaster on an LG device, else ConsumerIrManager with an emitter, else none. */
    public com.e.a.d.c a() {
        if ("LGE".equals(Build.MANUFACTURER)) {
            return com.e.a.d.c.LgBlaster;
        }
        ConsumerIrManager manager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
        if (manager != null && manager.hasIrEmitter()) {
            return com.e.a.d.c.ConsumerIr;
        }
        logger.a("No IR transmitter found");
        return com.e.a.d.c.None;
    }

    /** Creates the transmitter of the given type into {@link #a}. */
    public void a(com.e.a.d.c type) {
        a = new com.e.a.d.a(context, type, logger);
    }

    /** Transmits a code given in microseconds (as com.e.a.c.a gives it). */
    public void a(com.e.a.c.c code) {
        a.a(code.frequency, code.pattern);
    }
}
