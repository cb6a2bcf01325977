package com.google.android.material.textfield;

import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An {@link AppCompatEditText} that takes its hint from its parent {@link TextInputLayout}.
 */
public final class TextInputEditText extends AppCompatEditText {

  protected TextInputEditText() { super(null, null); }

  @Override
  public final CharSequence getHint() {
    TextInputLayout textInputLayout = getTextInputLayout();
    if (textInputLayout != null && textInputLayout.hintEnabled) {
      // If we have a floating label, the hint is deferred to our first parent TextInputLayout
      return textInputLayout.getHint();
    } else {
      return super.getHint();
    }
  }

  @Override
  public final InputConnection onCreateInputConnection(EditorInfo editorInfo) {
    InputConnection inputConnection = super.onCreateInputConnection(editorInfo);
    // An existing hintText is kept. The layout's hint fills it only when missing and only when a
    // connection was created.
    if (inputConnection != null && editorInfo.hintText == null) {
      // Give the IME the hint of the parent layout.
      editorInfo.hintText = getHintFromLayout();
    }
    return inputConnection;
  }

  private CharSequence getHintFromLayout() {
    TextInputLayout layout = getTextInputLayout();
    return layout != null ? layout.getHint() : null;
  }

  /**
   * Walks all ancestors, not just the direct parent, so containers may sit in between. Returns the
   * nearest TextInputLayout or null.
   */
  private TextInputLayout getTextInputLayout() {
    ViewParent parent = getParent();
    while (parent instanceof View) {
      if (parent instanceof TextInputLayout) {
        return (TextInputLayout) parent;
      }
      parent = parent.getParent();
    }

    return null;
  }
}
