package com.eldevio.universaltv.remotecontrol.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

// Colour and size helpers for ConfirmDialog
final class DialogUtils {

    /**
     * Holds static helpers only, so it cannot be instantiated.
     */
    private DialogUtils() {
    }

    /**
     * The colour the context's theme gives the attribute, or -1 when the attribute is unset or not
     * a colour. A colour drawable (such as a window background) gives its colour.
     */
    static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed to their end, so a colour given through
        // another attribute still resolves.
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return -1;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        if (value.resourceId != 0) {
            Drawable drawable = ContextCompat.getDrawable(context, value.resourceId);
            if (drawable instanceof ColorDrawable) {
                return ((ColorDrawable) drawable).getColor();
            }
        }
        // -1 is the same int as opaque white (0xFFFFFFFF), so a white theme colour and a missing
        // one give the same value.
        return -1;
    }

    /** True when the colour's perceived brightness is at least half. */
    static boolean isLightColor(int color) {
        // Alpha is ignored. Grey 0x808080 scores 128/255, about 0.502, and counts as light;
        // 0x7F7F7F scores about 0.498 and counts as dark.
        double brightness = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return brightness >= 0.5;
    }

    /** Black on a light background, white on a dark one. */
    static int getPrimaryTextColor(int background) {
        return isLightColor(background) ? Color.BLACK : Color.WHITE;
    }

    /** Black or white as for primary text, but partly transparent. */
    static int getSecondaryTextColor(int background) {
        // Alpha 0x8A is 138/255, about 54%; 0xB3 is 179/255, about 70%.
        return isLightColor(background) ? 0x8A000000 : 0xB3FFFFFF;
    }

    static int dpToPx(int dp) {
        // Uses the system display density, not the context's. At density 2.75, 10 dp gives 27.5,
        // rounded to 28 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
