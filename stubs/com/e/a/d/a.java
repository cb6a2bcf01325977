/*
 * Stand-in for the IR library's transmitter (package com.e.a), written from the app's calls.
 */
package com.e.a.d;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import com.talvolin.sdk.TalvoLin;
import com.talvolin.sdk.TalvoLinCallback;

public class a {

    private final Context context;
    private final c type;
    private final com.e.a.b.a logger;
    private TalvoLin blaster;
    private volatile boolean ready;

    public a(Context context, c type, com.e.a.b.a logger) {
        this.context = context;
        this.type = type;
        this.logger = logger;
        b();
    }

    /** Starts it: the LG blaster is created (bound) unless it already is. */
    public void b() {
        if (type == c.LgBlaster && blaster == null) {
            // create gives null when QuickSet is missing; then nothing is sent.
            blaster = TalvoLin.create(context, new TalvoLinCallback() {
                @Override
                public void onBlasterReady() {
                    ready = true;
                }
            });
        }
    }

    /** Stops it: the LG blaster is closed. */
    public void c() {
        if (blaster != null) {
            ready = false;
            blaster.close();
            blaster = null;
        }
    }

    /** Sends a pattern in microseconds at the carrier frequency. */
    public void a(int frequency, int[] pattern) {
        if (type == c.ConsumerIr) {
            ((ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE))
                    .transmit(frequency, pattern);
        } else if (type == c.LgBlaster) {
            // The blaster takes patterns only once it has reported ready.
            if (blaster != null && ready) {
                blaster.sendIrPattern(frequency, pattern);
            }
        } else {
            logger.a("No IR transmitter, nothing sent");
        }
    }
}
