package com.google.android.material.textfield;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

/**
 * {@link android.graphics.drawable.Drawable} that has a rectangular region cut out of it by
 * setting the cutout bounds.
 */
final class CutoutDrawable extends GradientDrawable {
  private final Paint cutoutPaint;
  private final RectF cutoutBounds;
  private int savedLayerCount;

  CutoutDrawable() {
    cutoutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    cutoutPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    cutoutPaint.setColor(Color.WHITE);
    // DST_OUT erases destination pixels wherever this paint draws. Only the paint's alpha matters,
    // so the white rectangle punches a fully transparent hole in the gradient.
    cutoutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    cutoutBounds = new RectF();
  }

  final void setCutout(float left, float top, float right, float bottom) {
    // Only a changed rectangle calls invalidateSelf, so repeating the same bounds causes no
    // redraw.
    if (left != cutoutBounds.left || top != cutoutBounds.top
        || right != cutoutBounds.right || bottom != cutoutBounds.bottom) {
      cutoutBounds.set(left, top, right, bottom);
      invalidateSelf();
    }
  }

  final void setCutout(RectF bounds) {
    setCutout(bounds.left, bounds.top, bounds.right, bounds.bottom);
  }

  final boolean hasCutout() {
    // Zero width or height, or left >= right, counts as no cutout.
    return !cutoutBounds.isEmpty();
  }

  @Override
  public final void draw(Canvas canvas) {
    Drawable.Callback callback = getCallback();
    if (callback instanceof View) {
      // Render the view into a hardware layer for the cutout xfermode.
      ((View) callback).setLayerType(View.LAYER_TYPE_HARDWARE, null);
    } else {
      // We need to keep track of the layer count so that it can be restored after the draw call.
      savedLayerCount = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
          ? canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null)
          : canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
    }
    // The gradient must be drawn before the rectangle, because DST_OUT only erases what is already
    // in the layer.
    super.draw(canvas);
    canvas.drawRect(cutoutBounds, cutoutPaint);
    // This restore must pair with the saveLayer above, which was taken only when the callback is
    // not a View.
    if (!(getCallback() instanceof View)) {
      // Restore the saved layer state now that the cutout is drawn.
      canvas.restoreToCount(savedLayerCount);
    }
  }
}
