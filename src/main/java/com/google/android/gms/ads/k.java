/*
 * Performs one-time setup of the shared dxh singleton while holding the dxh.a lock. The first call
 * creates a remote dwd client, registers a kf, starts the client with the app id and a callback,
 * and pushes any preset request configuration. It may then install a dxk fallback. Once the client
 * field b is set, later calls return at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.a.b;
import com.google.android.gms.internal.ads.dul;
import com.google.android.gms.internal.ads.dus;
import com.google.android.gms.internal.ads.dux;
import com.google.android.gms.internal.ads.dwd;
import com.google.android.gms.internal.ads.dxh;
import com.google.android.gms.internal.ads.dxk;
import com.google.android.gms.internal.ads.dxz;
import com.google.android.gms.internal.ads.dza;
import com.google.android.gms.internal.ads.jw;
import com.google.android.gms.internal.ads.kf;
import com.google.android.gms.internal.ads.xe;

public final class k {
    public static void a(Context context, String appId) {
        dxh mob = dxh.a();
        synchronized (dxh.a) {
            // A non-null client means setup already ran, so repeated calls do nothing and the lock
            // makes concurrent first calls run one at a time.
            if (mob.b != null) {
                return;
            }
            try {
                jw.a().a(context, appId);
                dul clientFactory = dux.b();
                mob.b = (dwd) new dus(clientFactory, context).a(context, false);
                mob.b.a(new kf());
                mob.b.a();
                mob.b.a(appId, b.a((Runnable) () -> {
                    mob.a(context);
                }));
                // The configuration is sent only when field a or b is not -1, so a configuration
                // with both at -1 skips the remote call.
                if (mob.c.a != -1 || mob.c.b != -1) {
                    n configuration = mob.c;
                    try {
                        mob.b.a(new dxz(configuration));
                    } catch (RemoteException e) {
                        xe.c("Unable to set request configuration parcel.", e);
                    }
                }
                dza.a(context);
                // The dxk fallback is installed only when the dza.cn flag reads false and mob.b()
                // also returns false.
                if (!dux.e().a(dza.cn).booleanValue() && !mob.b()) {
                    xe.c(
                            "Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                    mob.d = new dxk(mob);
                }
            } catch (RemoteException e2) {
                // A RemoteException is logged, not thrown; if it occurs after mob.b was assigned,
                // later calls still return early at the null check.
                xe.d("MobileAdsSettingManager initialization failed", e2);
            }
        }
    }
}
