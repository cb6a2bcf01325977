// Stand-in for the Google Mobile Ads SDK: the task that makes the settings manager.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class dus {
    public dus(dul clientFactory, Context context) {
    }

    public final dwd a(Context context, boolean remote) {
        return new dwd();
    }
}
