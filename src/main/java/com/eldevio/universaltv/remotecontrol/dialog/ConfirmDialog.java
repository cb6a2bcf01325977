/*
 * Builds and shows a bottom-sheet confirmation dialog. The constructor picks a colored or plain
 * theme from the dialogSheetAccent attribute, inflates layout_bottomdialog and looks up its views.
 * Chained setters return this and fill the title, message and buttons. Button clicks go through
 * PositiveButtonListener or NegativeButtonListener, which dismiss and then call back. show() works
 * out colors, alignment and padding at call time, so every setter must run before it.
 */
package com.eldevio.universaltv.remotecontrol.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.eldevio.universaltv.remotecontrol.R;

// Easy way to display dialog with some modification
public final class ConfirmDialog {

    private AppCompatTextView title;
    private AppCompatTextView content;
    private RelativeLayout contentLayout;
    /**
     * Package-private so the button listener classes can dismiss it.
     */
    ExpandedBottomSheetDialog dialog;
    private AppCompatImageView logo;
    /**
     * 0 means unset. show() then takes the theme's windowBackground. Because of this, fully
     * transparent black can't be requested.
     */
    public int backgroundColor = 0;
    /**
     * 0 means show() derives it from backgroundColor. textColor below follows the same rule with
     * the secondary text color.
     */
    private int titleColor = 0;
    private int textColor = 0;
    /**
     * Read only in show(). Set it before calling show().
     */
    public boolean isNavigationBarColored = false;
    private Context context;
    private MaterialButton positiveButton;
    private MaterialButton negativeButton;
    private MaterialButton neutralButton;
    private LinearLayout messageLayout;

    public ConfirmDialog(Context context) {
        this.context = context;
        int colorAcc = DialogUtils.getThemeColor(context, R.attr.dialogSheetAccent);

        int colorAccAuto;
        // -1 from the accent lookup picks the plain theme, with white positive button text.
        if (colorAcc != -1) {
            dialog = new ExpandedBottomSheetDialog(context, R.style.DialogSheetTheme_Colored);
            // The positive button text uses the color DialogUtils.getPrimaryTextColor returns for
            // the accent.
            colorAccAuto=DialogUtils.getPrimaryTextColor(colorAcc);
        } else {
            dialog = new ExpandedBottomSheetDialog(context, R.style.DialogSheetTheme);
            colorAccAuto=Color.WHITE;
        }

        // Content is set first so the findViewById calls below can find these views.
        dialog.setContentView(R.layout.layout_bottomdialog);

        // Resize the dialog when the soft keyboard is shown.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        title = dialog.findViewById(R.id.dialogTitle);
        content = dialog.findViewById(R.id.dialogMessage);
        logo = dialog.findViewById(R.id.dialogIcon);
        positiveButton = dialog.findViewById(R.id.buttonPositive);
        negativeButton = dialog.findViewById(R.id.buttonNegative);
        neutralButton = dialog.findViewById(R.id.buttonNeutral);
        contentLayout=dialog.findViewById(R.id.textContainer);
        messageLayout=dialog.findViewById(R.id.messageContainer);
        positiveButton.setTextColor(colorAccAuto);
    }

    // Tints the positive button and colors the other buttons and their ripples
    @SuppressLint("RestrictedApi")
    private ConfirmDialog applyAccentColor(int color) {
        // Same RGB at 20% alpha. Example: alpha 255 gives round(51.0) = 51.
        int rippleColor = Color.argb(Math.round(Color.alpha(color) * 0.2f), Color.red(color), Color.green(color), Color.blue(color));
        // States are matched in order. Pressed, focused and activated get the ripple color; the
        // empty array matches any other state and gets 0, which is transparent.
        ColorStateList rippleList = new ColorStateList(new int[][]{{android.R.attr.state_pressed},
                {android.R.attr.state_focused}, {android.R.attr.state_activated}, new int[0]},
                new int[]{rippleColor, rippleColor, rippleColor, 0});
        // Only the positive button gets a background tint. Negative and neutral get the color as
        // text and ripple.
        this.positiveButton.setSupportBackgroundTintList(ColorStateList.valueOf(color));
        this.negativeButton.setTextColor(color);
        this.negativeButton.setRippleColor(rippleList);
        this.neutralButton.setTextColor(color);
        this.neutralButton.setRippleColor(rippleList);

        return this;
    }

    public ConfirmDialog setAccentColor() {
        return applyAccentColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public ConfirmDialog setTitle(CharSequence text) {
        // null hides the title. An empty string still leaves an empty visible title.
        if (text == null) {
            this.title.setVisibility(View.GONE);
        } else {
            this.title.setVisibility(View.VISIBLE);
            this.title.setText(text);
        }

        return this;
    }

    public ConfirmDialog setNegativeButton(CharSequence text, NegativeClickListener listener) {
        showNegativeButton(text, listener);

        return this;
    }

    public ConfirmDialog setPositiveButton(CharSequence text, PositiveClickListener listener) {
        showPositiveButton(text, listener);

        return this;
    }

    public ConfirmDialog setTitleTextSize() {
        this.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);

        return this;
    }

    /**
     * There is no null branch: the message view is always made visible.
     */
    public ConfirmDialog setMessage(CharSequence text) {
        this.content.setVisibility(View.VISIBLE);
        this.content.setText(text);

        return this;
    }

    public ConfirmDialog setMessageTextSize() {
        this.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);

        return this;
    }

    /**
     * Only turns cancelling on. Nothing in this class turns it off.
     */
    public ConfirmDialog setCancelable() {
        this.dialog.setCancelable(true);

        return this;
    }

    /**
     * null text hides the button. A null listener still gets wired, and its click just dismisses.
     */
    private ConfirmDialog showNegativeButton(CharSequence text, final NegativeClickListener listener) {
        if (text == null) {
            this.negativeButton.setVisibility(View.GONE);
        } else {
            this.negativeButton.setVisibility(View.VISIBLE);
            this.negativeButton.setText(text);

            negativeButton.setOnClickListener(new NegativeButtonListener(this,listener));
        }

        return this;
    }

    private ConfirmDialog showPositiveButton(CharSequence text, final PositiveClickListener listener) {
        if (text == null) {
            this.positiveButton.setVisibility(View.GONE);
        } else {
            this.positiveButton.setVisibility(View.VISIBLE);
            this.positiveButton.setText(text);

            positiveButton.setOnClickListener(new PositiveButtonListener(this,listener));
        }

        return this;
    }

    // Colors the navigation bar with the background color
    private void applyNavigationBar(boolean isColored) {
        // setNavigationBarColor needs API 21. On a light background the color is set only on API
        // 26 and up, where the icons can be made dark. Below that the bar is left unchanged.
        if (isColored && dialog.getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (DialogUtils.isLightColor(backgroundColor)) {
                    // dark icons on a light background
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        dialog.getWindow().setNavigationBarColor(backgroundColor);
                        int flags = dialog.getWindow().getDecorView().getSystemUiVisibility();
                        flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                        dialog.getWindow().getDecorView().setSystemUiVisibility(flags);
                    }
                } else {
                    // light icons on a dark background
                    dialog.getWindow().setNavigationBarColor(backgroundColor);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        int flags = dialog.getWindow().getDecorView().getSystemUiVisibility();
                        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                        dialog.getWindow().getDecorView().setSystemUiVisibility(flags);
                    }
                }
            }
        }
    }

    /**
     * The neutral button has no setter here, so its visibility comes from the layout.
     */
    private boolean hasVisibleButtons() {
        return this.positiveButton.getVisibility() == View.VISIBLE || this.negativeButton.getVisibility() == View.VISIBLE || this.neutralButton.getVisibility() == View.VISIBLE;
    }

    public void show() {
        Drawable background;

        // apply background color and content color
        if (backgroundColor==0){
            // If the theme lookup also gives 0, the background tint below is skipped.
            backgroundColor=DialogUtils.getThemeColor(this.context, android.R.attr.windowBackground);
        }
        if (backgroundColor!=0){
            background = null;
            View mainLayout = dialog.findViewById(R.id.mainDialogContainer);

            if (mainLayout != null) {
                background = mainLayout.getBackground();
            }

            if (background != null) {
                // SRC_IN swaps the drawable's colors for backgroundColor but keeps its shape and
                // alpha.
                background.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
            }
        }

        if (titleColor==0){
            // Runs after backgroundColor is resolved, so the derived colors match the final
            // background.
            titleColor=DialogUtils.getPrimaryTextColor(backgroundColor);
        }
        if (textColor==0){
            textColor=DialogUtils.getSecondaryTextColor(backgroundColor);
        }

        // apply text colors after background color
        this.title.setTextColor(titleColor);
        this.content.setTextColor(textColor);


        applyNavigationBar(this.isNavigationBarColored);

        // With the positive button hidden, the negative button moves to the right edge. The rule
        // is added to its layout params and never removed.
        if (this.positiveButton.getVisibility() != View.VISIBLE) {
            ((RelativeLayout.LayoutParams) negativeButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        // With no buttons, padding depends on the text. Message and title give top 0 and bottom
        // 24dp; message only gives 24dp on both; no message gives 0 on both.
        if (!hasVisibleButtons()) {
            int bottom;
            int top;

            if (this.content.getText() != null && !TextUtils.isEmpty(this.content.getText())) {
                bottom = DialogUtils.dpToPx(24);

                if (this.title.getText() != null && !TextUtils.isEmpty(this.title.getText())) {
                    top = 0;
                } else {
                    top = DialogUtils.dpToPx(24);
                }
            } else {
                bottom = 0;
                top = 0;
            }

            this.contentLayout.setPadding(0, top, 0, bottom);
        } else if (this.title.getText() == null || TextUtils.isEmpty(this.title.getText())) {
            if (this.content.getText() != null && !TextUtils.isEmpty(this.content.getText())) {
                this.contentLayout.setPadding(0, DialogUtils.dpToPx(24), 0, 0);
            }
        }

        dialog.show();

        // This is to make sure there won't be a broken UI using this with landscape layout
        Configuration configuration = this.context.getResources().getConfiguration();

        // Example: in landscape with a 720dp width, the window becomes 400dp wide and full height.
        // At 400dp or less, the default size stays.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && configuration.screenWidthDp > 400 && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(DialogUtils.dpToPx(400), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Called after the dialog is dismissed by a negative tap, with the clicked button view.
     */
    public interface NegativeClickListener {
        void onClick(View view);
    }

    /**
     * Called after the dialog is dismissed by a positive tap, with the clicked button view.
     */
    public interface PositiveClickListener {
        void onClick(View view);
    }
}
