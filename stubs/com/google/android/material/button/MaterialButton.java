// Stand-in for the UI library's button: an appcompat button whose ripple colour can be set.
package com.google.android.material.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class MaterialButton extends AppCompatButton {

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws touch ripples in the given colours over the current background. */
    public void setRippleColor(ColorStateList rippleColor) {
        Drawable background = getBackground();
        if (background instanceof RippleDrawable) {
            ((RippleDrawable) background).setColor(rippleColor);
        } else {
            setBackground(new RippleDrawable(rippleColor, background, null));
        }
    }
}
