/*
 * Manages the caption row under a TextInputLayout. It lazily builds a horizontal indicator area
 * holding an error frame and a spacer, adds and removes error and helper TextViews in it, and
 * switches which caption is visible. captionToShow holds the wanted caption and captionDisplayed
 * the one on screen; setCaptionViewState moves from one to the other either at once or through a
 * fade-and-slide AnimatorSet, then asks the layout to update its background, label and box. Only
 * one caption animator is kept, and refresh cancels it before switching.
 */
package com.google.android.material.textfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.legacy.widget.Space;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.animation.AnimatorSetCompat;

import java.util.ArrayList;
import java.util.List;

final class IndicatorViewController {
  /**
   * Distance a caption slides in from when shown; the translation animator runs from its negative
   * to 0.
   */
  private float captionTranslationY;
  Animator captionAnimator;
  private LinearLayout indicatorArea;
  /**
   * Counts of views in the indicator area and in the error frame; when either drops to zero on
   * removal, that container is set GONE.
   */
  private int indicatorsAdded;
  Context context;
  private int errorViewsAdded;
  TextInputLayout textInputLayout;
  int errorTextAppearance;
  TextView errorView;
  CharSequence errorText;
  boolean errorEnabled;
  Typeface typeface;
  TextView helperTextView;
  CharSequence helperText;
  boolean helperTextEnabled;
  int helperTextTextAppearance;
  // Caption states: 0 = none, 1 = error, 2 = helper text.
  int captionToShow;
  /**
   * Caption currently on screen, in the same codes as captionToShow; it lags behind captionToShow
   * until an instant switch or the end of an animation updates it.
   */
  int captionDisplayed;
  private FrameLayout errorFrame;

  private ObjectAnimator createCaptionTranslationAnimator(TextView captionView) {
    ObjectAnimator captionAnimator = ObjectAnimator.ofFloat(captionView, View.TRANSLATION_Y, -captionTranslationY, 0f);
    captionAnimator.setDuration(217L);
    captionAnimator.setInterpolator(AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR);
    return captionAnimator;
  }

  /**
   * With a single value, the fade starts from the view's current alpha and ends at 1 when shown, 0
   * when hidden.
   */
  private static ObjectAnimator createCaptionAlphaAnimator(TextView captionView, boolean captionDisplayed) {
    float endAlpha = captionDisplayed ? 1f : 0f;
    ObjectAnimator captionAnimator = ObjectAnimator.ofFloat(captionView, View.ALPHA, endAlpha);
    captionAnimator.setDuration(167L);
    captionAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
    return captionAnimator;
  }

  /**
   * Switches from one caption view to another without animation.
   */
  private void switchCaptionView(int previousCaptionView, int newCaptionView) {
    if (previousCaptionView == newCaptionView) {
      return;
    }
    if (newCaptionView != 0) {
      TextView newCaptionTextView = getCaptionView(newCaptionView);
      if (newCaptionTextView != null) {
        newCaptionTextView.setVisibility(View.VISIBLE);
        newCaptionTextView.setAlpha(1f);
      }
    }
    if (previousCaptionView != 0) {
      TextView oldCaptionTextView = getCaptionView(previousCaptionView);
      if (oldCaptionTextView != null) {
        oldCaptionTextView.setVisibility(View.INVISIBLE);
        // Only the error caption has its text cleared when hidden; helper text is kept so it can
        // be shown again.
        if (previousCaptionView == 1) {
          oldCaptionTextView.setText(null);
        }
      }
    }
    captionDisplayed = newCaptionView;
  }

  private static void hideIfEmpty(ViewGroup viewGroup, int childrenCount) {
     if (childrenCount == 0) {
       viewGroup.setVisibility(View.GONE);
     }
  }

  static void setTextViewTypeface(TextView textView, Typeface typeface) {
    if (textView != null) {
      textView.setTypeface(typeface);
    }
  }

  private void addCaptionAnimators(List<Animator> animators, boolean captionEnabled,
                                   TextView captionView, int captionViewId, int previousCaption, int newCaption) {
    if (captionView == null || !captionEnabled) {
      return;
    }

    // Only the caption leaving and the caption arriving are animated: going from error (1) to
    // helper (2), the error view fades to 0 while the helper view fades in and slides from
    // -captionTranslationY to 0.
    if (captionViewId == newCaption || captionViewId == previousCaption) {
      boolean captionDisplayed = captionViewId == newCaption;
      animators.add(createCaptionAlphaAnimator(captionView, captionDisplayed));
      if (captionDisplayed) {
        // We want to move up the view that gets shown.
        animators.add(createCaptionTranslationAnimator(captionView));
      }
    }
  }

  private static boolean shouldUseErrorFrame(int indicatorViewIndex) {
    // Indices 0 and 1 go into the error frame, stacked in the FrameLayout; any other index is
    // inserted straight into the indicator area at that position.
    return (indicatorViewIndex == 0 || indicatorViewIndex == 1);
  }

  private TextView getCaptionView(int captionViewId) {
    switch (captionViewId) {
      case 1:
        return errorView;
      case 2:
        return helperTextView;
      default:
        return null;
    }
  }

  final void refresh() {
    // Clear the error text; the error view itself is hidden by the caption switch.
    errorText = null;
    cancelCaptionAnimator();
    // If the error is on screen, the target becomes helper text when it is enabled and non-empty,
    // otherwise no caption.
    if (captionDisplayed == 1) {
      captionToShow = (helperTextEnabled && !TextUtils.isEmpty(helperText))
          ? 2 : 0;
    }
    boolean wasErrorShown = shouldAnimateCaptionView(errorView, null);
    setCaptionViewState(captionDisplayed, captionToShow, wasErrorShown);
   }

  final void setErrorTextAppearance(int resId) {
    errorTextAppearance = resId;
    if (errorView != null) {
      textInputLayout.setTextAppearanceCompatWithErrorFallback(errorView, resId);
    }
  }

  final void setCaptionViewState(int previousCaption, int newCaption, boolean animate) {
    if (animate) {
      AnimatorSet set = new AnimatorSet();
      // Stored before starting so cancelCaptionAnimator can stop it; the end listener clears the
      // field again.
      captionAnimator = set;
      List<Animator> animators = new ArrayList<>();
      addCaptionAnimators(
          animators,
          helperTextEnabled,
          helperTextView,
          2,
          previousCaption,
          newCaption);

      addCaptionAnimators(
          animators,
          errorEnabled,
          errorView,
          1,
          previousCaption,
          newCaption);

      AnimatorSetCompat.playTogether(set, animators);
      // Captured for the listener: the new caption is made visible when the set starts, and the
      // old one hidden, with error text cleared, when it ends.
      final TextView oldCaptionView = getCaptionView(previousCaption);
      final TextView newCaptionView = getCaptionView(newCaption);
      set.addListener(new AnimatorListenerAdapter() {
        @Override
        public final void onAnimationEnd(Animator animation) {
          // Android's Animator.cancel also calls onAnimationEnd, so a cancelled switch still lands
          // on the new caption here.
          captionDisplayed = newCaption;
          captionAnimator = null;
          if (oldCaptionView != null) {
            oldCaptionView.setVisibility(View.INVISIBLE);
            if (previousCaption == 1 && errorView != null) {
              errorView.setText(null);
            }
          }
        }

        @Override
        public final void onAnimationStart(Animator animation) {
          if (newCaptionView != null) {
            newCaptionView.setVisibility(View.VISIBLE);
          }
        }
      });
      set.start();
    } else {
      switchCaptionView(previousCaption, newCaption);
    }
    // These run on both paths, right after the switch is started or done.
    textInputLayout.updateEditTextBackground();
    textInputLayout.updateLabelState(animate, false);
    textInputLayout.updateTextInputBoxState();
  }

  final void addIndicator(TextView indicatorView, int index) {
    // Both containers are created together on the first added indicator, so later calls skip this
    // block.
    if (indicatorArea == null && errorFrame == null) {
      // Set up the linear layout that will hold the error and helper text side-by-side.
      indicatorArea = new LinearLayout(context);
      indicatorArea.setOrientation(LinearLayout.HORIZONTAL);
      textInputLayout.addView(indicatorArea, ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);

      // The error frame holds the indicators added at index 0 and 1.
      errorFrame = new FrameLayout(context);
      // Index -1 appends the frame, so it sits before the spacer on the start side.
      indicatorArea.addView(errorFrame, -1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));

      // Add a flexible spacer in the middle so that the left/right views stay pinned to their side.
      Space spacer = new Space(context);
      // Zero size with weight 1 lets the spacer take all leftover width, pushing views inserted
      // after it to the end side.
      LinearLayout.LayoutParams spacerLp = new LinearLayout.LayoutParams(0, 0, 1f);
      indicatorArea.addView(spacer, spacerLp);

      if (textInputLayout.getEditText() != null) {
        // Without an EditText yet, the area keeps zero padding until adjustIndicatorPadding runs.
        adjustIndicatorPadding();
      }
    }
    if (shouldUseErrorFrame(index)) {
      errorFrame.setVisibility(View.VISIBLE);
      errorFrame.addView(indicatorView);
      errorViewsAdded++;
    } else {
      indicatorArea.addView(indicatorView, index);
    }
    indicatorArea.setVisibility(View.VISIBLE);
    indicatorsAdded++;
  }

 final boolean shouldAnimateCaptionView(TextView captionView, CharSequence captionText) {
    // Animate only when the layout is laid out and enabled and something changes: the wanted
    // caption differs from the shown one, the view is missing, or its text differs from
    // captionText.
    return ViewCompat.isLaidOut(textInputLayout)
        && textInputLayout.isEnabled()
        && (captionToShow != captionDisplayed
            || captionView == null
            || !TextUtils.equals(captionView.getText(), captionText));
 }

 final void cancelCaptionAnimator() {
    if (captionAnimator != null) {
      captionAnimator.cancel();
    }
 }

  final void setHelperTextAppearance(int resId) {
    helperTextTextAppearance = resId;
    if (helperTextView != null) {
      TextViewCompat.setTextAppearance(helperTextView, resId);
    }
  }

  final void removeIndicator(TextView indicatorView, int index) {
    // Removing before anything was added does nothing, so the counters are not touched.
    if (indicatorArea == null) {
      return;
    }
    if (shouldUseErrorFrame(index) && errorFrame != null) {
      errorViewsAdded--;
      hideIfEmpty(errorFrame, errorViewsAdded);
      errorFrame.removeView(indicatorView);
    } else {
      indicatorArea.removeView(indicatorView);
    }
    indicatorsAdded--;
    hideIfEmpty(indicatorArea, indicatorsAdded);
  }

  final void adjustIndicatorPadding() {
    // Add padding to the error and helper text to align with the input frame.
    boolean hasEditText = indicatorArea != null && textInputLayout.getEditText() != null;
    if (hasEditText) {
      // Copies the EditText's start and end padding so captions line up with the typed text; top
      // and bottom stay 0.
      ViewCompat.setPaddingRelative(
          indicatorArea,
          ViewCompat.getPaddingStart(textInputLayout.getEditText()),
          0,
          ViewCompat.getPaddingEnd(textInputLayout.getEditText()),
          0);
    }
  }

  final boolean isErrorShowing() {
    // The error counts as showing as soon as it is the wanted caption, even mid-animation,
    // provided the view exists and the text is non-empty.
    return captionToShow == 1
        && errorView != null
        && !TextUtils.isEmpty(errorText);
  }

  final int getErrorViewTextColor() {
    return errorView != null ? errorView.getCurrentTextColor() : -1;
  }

  final ColorStateList getErrorViewTextColors() {
    return errorView != null ? errorView.getTextColors() : null;
  }
}
