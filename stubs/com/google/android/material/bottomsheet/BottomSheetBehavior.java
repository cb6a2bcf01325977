// Stand-in for the UI library's bottom sheet behavior: keeps the sheet's state and moves the sheet so
// that it shows fully when expanded, or only its peek height when collapsed.
package com.google.android.material.bottomsheet;

import android.view.View;

public class BottomSheetBehavior<V extends View> {

    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;

    private static final int PEEK_HEIGHT_DP = 256;

    /** Skip collapsed: the sheet never rests collapsed, it shows fully. */
    public boolean e;

    private final V sheet;
    private int state = STATE_COLLAPSED;

    public BottomSheetBehavior(V sheet) {
        this.sheet = sheet;
        // The sheet's height is known only after layout, so place it again on every layout.
        sheet.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                place();
            }
        });
    }

    /** Sets the state (STATE_EXPANDED or STATE_COLLAPSED) and moves the sheet to it. */
    public void b(int state) {
        this.state = state;
        place();
    }

    private void place() {
        int peek = Math.round(PEEK_HEIGHT_DP * sheet.getResources().getDisplayMetrics().density);
        boolean full = state == STATE_EXPANDED || e;
        // Moves at once; the library animates the sheet to the new state.
        sheet.setTranslationY(full ? 0 : Math.max(0, sheet.getHeight() - peek));
    }
}
