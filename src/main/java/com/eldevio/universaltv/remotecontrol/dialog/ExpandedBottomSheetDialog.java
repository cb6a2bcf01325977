/*
 * Bottom-sheet dialog that forces itself open on start. onCreate reads BottomSheetDialog's
 * declared field "a" by reflection and keeps it as a BottomSheetBehavior. If it is found, onStart
 * sets its field e to true and calls b with STATE_EXPANDED. If the field is missing or
 * inaccessible, the exception is swallowed and onStart adds nothing.
 */
package com.eldevio.universaltv.remotecontrol.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.lang.reflect.Field;

final class ExpandedBottomSheetDialog extends BottomSheetDialog {

    private BottomSheetBehavior<FrameLayout> bottomSheetBehavior;

    ExpandedBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Field privateField = BottomSheetDialog.class.getDeclaredField("a");
            privateField.setAccessible(true);
            bottomSheetBehavior = (BottomSheetBehavior<FrameLayout>) privateField.get(this);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
    }


    @Override
    public final void onStart() {
        super.onStart();

        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.e=true;
            bottomSheetBehavior.b(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
