// Stand-in for the UI library's bottom sheet dialog: a dialog that shows its content in a sheet at the
// bottom of the window, with the sheet's behavior in field a.
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;

public class BottomSheetDialog extends AppCompatDialog {

    // The behavior of the current sheet; set by setContentView.
    private BottomSheetBehavior<FrameLayout> a;

    public BottomSheetDialog(Context context) {
        this(context, 0);
    }

    public BottomSheetDialog(Context context, int theme) {
        super(context, theme);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        FrameLayout sheet = new FrameLayout(getContext());
        sheet.addView(getLayoutInflater().inflate(layoutResId, sheet, false));
        super.setContentView(wrapInSheet(sheet));
    }

    @Override
    public void setContentView(View view) {
        FrameLayout sheet = new FrameLayout(getContext());
        sheet.addView(view);
        super.setContentView(wrapInSheet(sheet));
    }

    // Puts the sheet at the bottom of a full-window container and gives it a new behavior.
    private View wrapInSheet(FrameLayout sheet) {
        FrameLayout container = new FrameLayout(getContext());
        // Tapping this container does nothing; the library's dialog cancels on a tap outside the
        // sheet.
        container.addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        a = new BottomSheetBehavior<>(sheet);
        return container;
    }
}
