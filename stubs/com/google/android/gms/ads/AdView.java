// Stand-in for the Google Mobile Ads SDK: the banner view. No ad is ever requested, so the listener
// is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad: nothing loads in the stand-in. */
    public final void a(d_2 request) {
    }

    public final void setAdListener(b_2 listener) {
    }

    /** Destroys the banner. */
    public final void c() {
    }
}
