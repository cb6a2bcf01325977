/*
 * Drives two text-field internals directly: IndicatorViewController adding and then removing an
 * error caption inside a TextInputLayout, and CutoutDrawable gaining and losing a cutout. The
 * controller is wired by assigning its context and textInputLayout fields before it is used.
 */
package com.google.android.material.textfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextFieldPartsTest {

    @Test
    public void errorCaptionAddedThenRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        TextInputLayout layout = new TextInputLayout(context, null);
        IndicatorViewController controller = new IndicatorViewController();
        controller.context = context;
        controller.textInputLayout = layout;
        TextView error = new TextView(context);

        // Adding the first indicator gives the layout one container child, called area here, which
        // holds a FrameLayout wrapping the caption; both are visible.
        controller.addIndicator(error, 0);
        assertEquals(1, layout.getChildCount());
        ViewGroup area = (ViewGroup) layout.getChildAt(0);
        assertEquals(View.VISIBLE, area.getVisibility());
        ViewGroup frame = (ViewGroup) error.getParent();
        assertTrue(frame instanceof FrameLayout);
        assertSame(area, frame.getParent());
        assertEquals(View.VISIBLE, frame.getVisibility());

        // Removing the only indicator detaches the caption but keeps the frame and area as
        // children, hiding both with GONE.
        controller.removeIndicator(error, 0);
        assertNull(error.getParent());
        assertEquals(View.GONE, frame.getVisibility());
        assertEquals(View.GONE, area.getVisibility());
    }

    @Test
    public void cutoutSetThenCleared() {
        CutoutDrawable drawable = new CutoutDrawable();
        assertFalse(drawable.hasCutout());
        // Bounds that are not all zero count as a cutout, and setting all four to zero clears it
        // again.
        drawable.setCutout(2, 0, 30, 8);
        assertTrue(drawable.hasCutout());
        drawable.setCutout(0, 0, 0, 0);
        assertFalse(drawable.hasCutout());
    }
}
