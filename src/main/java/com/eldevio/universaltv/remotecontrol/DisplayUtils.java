/*
 * Converts 8dp to pixels by screen density: 320 dpi gives 320 / 160 * 8 = 16.0.
 */
package com.eldevio.universaltv.remotecontrol;

import android.content.Context;

public final class DisplayUtils {

    public static float getItemSpacing(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi / 160.0F * 8.0F;
    }
}
