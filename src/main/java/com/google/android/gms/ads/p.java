/*
 * Links a dww video controller to optional lifecycle callbacks, with lock object a guarding both
 * fields. Setting the controller re-sends any stored callbacks to it wrapped in a dyg. A
 * RemoteException from that call is logged rather than thrown.
 */
package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.dww;
import com.google.android.gms.internal.ads.dyg;
import com.google.android.gms.internal.ads.xe;

import javax.annotation.concurrent.GuardedBy;

public final class p {
    private final Object a = new Object();
    @GuardedBy("lock")
    private dww b;
    @GuardedBy("lock")
    private a c;

    public final void a(dww vc) {
        synchronized (a) {
            b = vc;
            if (c != null) {
                a callbacks = c;
                com.google.android.gms.common.internal.i.a(callbacks,
                        "VideoLifecycleCallbacks may not be null.");

                // Re-entering the same lock is allowed in Java, so this inner block does not block
                // the thread that already holds it.
                synchronized (a) {
                    this.c = callbacks;

                    if (this.b != null) {
                        try {
                            this.b.a(new dyg(callbacks));
                        } catch (RemoteException e) {
                            xe.c("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                        }
                    }
                }
            }
        }
    }

    public final dww a() {
        synchronized (a) {
            return b;
        }
    }

    /**
     * Each callback method is an empty default, so a subclass may override any subset of them.
     */
    public static class a {
        public void a() {
        }

        public void b() {
        }

        public void c() {
        }
    }
}
