// Stand-in for the UI library's text input layout: a vertical LinearLayout that holds an EditText, gives
// it its hint, and below it the caption area that IndicatorViewController adds.
package com.google.android.material.textfield;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

public class TextInputLayout extends LinearLayout {

    /** When set, the hint belongs to this layout and its EditText shows it. */
    boolean hintEnabled = true;
    private CharSequence hint;
    private EditText editText;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // A second EditText is just added here; the library throws instead.
        if (editText == null && child instanceof EditText) {
            editText = (EditText) child;
            updateLabelState(false, true);
        }
    }

    /** The first EditText added to this layout, or null. */
    public EditText getEditText() {
        return editText;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        updateLabelState(false, true);
    }

    /** The layout's hint, or null while the hint is disabled. */
    public CharSequence getHint() {
        return hintEnabled ? hint : null;
    }

    /** Applies the text appearance; if it cannot be applied, uses a small red error text. */
    void setTextAppearanceCompatWithErrorFallback(TextView textView, int textAppearance) {
        try {
            TextViewCompat.setTextAppearance(textView, textAppearance);
        } catch (RuntimeException e) {
            TextViewCompat.setTextAppearance(textView, android.R.style.TextAppearance_Small);
            textView.setTextColor(Color.RED);
        }
    }

    /** Redraws the EditText's background in its current state. */
    void updateEditTextBackground() {
        if (editText != null) {
            editText.refreshDrawableState();
        }
    }

    /** Shows the layout's hint, when set and enabled, as the EditText's hint. */
    void updateLabelState(boolean animate, boolean force) {
        if (editText != null && hintEnabled && hint != null) {
            // Sets the EditText's hint; the library draws its own floating hint instead.
            editText.setHint(hint);
        }
    }

    /** Redraws the box around the field in its current state. */
    void updateTextInputBoxState() {
        refreshDrawableState();
        invalidate();
    }
}
