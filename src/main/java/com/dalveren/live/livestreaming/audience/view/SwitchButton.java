/*
 * Draws a toggle switch by hand from three layers: a rounded track in checkedColor, an overlay in
 * uncheckedColor that grows or shrinks around the thumb's right-hand spot, and a white circular
 * thumb that slides between the ends. Releasing a tap flips checked, notifies the listener and
 * resets thumbProgress to 1. Each later onDraw lowers thumbProgress by 0.1 and redraws, so the
 * change animates over about ten frames. onMeasure derives the height from the width.
 */
package com.dalveren.live.livestreaming.audience.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.biometric.d0;

public class SwitchButton extends View {
  public final Paint paint = new Paint();

  /**
   * Animation progress, from 1 just after a tap down to 0 at rest; both the overlay scale and the
   * thumb offset derive from it.
   */
  public float thumbProgress = 0F;

  public boolean checked = false;

  public boolean drawBorder = true;

  /**
   * Set by onMeasure to the measured height and used for the corner radii.
   */
  public int trackHeight;

  public RectF trackRect = new RectF();
  public RectF innerRect = new RectF();

  /**
   * Separate from View's own enabled state; only onTouchEvent reads it, and setEnable changes only
   * this field.
   */
  public boolean enabled = true;

  public int checkedColor = Color.parseColor("#30B566");

  public int uncheckedColor = Color.parseColor("#888888");

  public OnCheckedChangeListener checkedChangeListener;

  public interface OnCheckedChangeListener {
    void onCheckedChanged(boolean checked);
  }

  public SwitchButton(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    // Attribute indices are 0 for the border flag, 1 for the initial checked state, 2 for the
    // checked color and 3 for the unchecked color; absent attributes keep the field defaults.
    TypedArray a = context.obtainStyledAttributes(attrs, d0.o);
    checkedColor = a.getColor(2, checkedColor);
    uncheckedColor = a.getColor(3, uncheckedColor);
    checked = a.getBoolean(1, checked);
    drawBorder = a.getBoolean(0, true);
    a.recycle();
  }

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    paint.setColor(checkedColor);
    trackRect.set(0F, 0F, getWidth(), getHeight());
    canvas.drawRoundRect(trackRect, trackHeight / 2F, trackHeight / 2F, paint);
    canvas.save();
    paint.setColor(uncheckedColor);
    // Steps progress toward 0 and clamps it there.
    thumbProgress = thumbProgress - 0.1F > 0F ? thumbProgress - 0.1F : 0F;
    // When checked, the overlay shrinks from full size to nothing and reveals checkedColor; when
    // unchecked, it grows back to cover the track.
    float scale = checked ? thumbProgress : 1 - thumbProgress;
    // The pivot is the thumb's center at the right end; for example, width 100 and height 55 give
    // (72.5, 27.5).
    canvas.scale(scale, scale, getWidth() - getHeight() / 2F, trackRect.centerY());
    canvas.drawRoundRect(trackRect, trackHeight / 2F, trackHeight / 2F, paint);
    paint.setColor(uncheckedColor);
    // A 3px inset inner track drawn over the overlay.
    innerRect.set(3, 3, getWidth() - 3, getHeight() - 3);
    canvas.drawRoundRect(innerRect, (trackHeight - 8) / 2F, (trackHeight - 8) / 2F, paint);
    canvas.restore();

    // Checked at rest moves the thumb right by width minus height, for example 45px for a 100x55
    // switch; unchecked at rest leaves it at 0.
    canvas.translate(
        (getWidth() - getHeight()) * (checked ? 1 - thumbProgress : thumbProgress), 0F);
    if (drawBorder) {
      paint.setColor(uncheckedColor);
      // The border ring is 1.5px larger than the white thumb drawn over it.
      canvas.drawCircle(getHeight() / 2F, getHeight() / 2F, getHeight() / 2F - 1.5F, paint);
    }
    paint.setColor(Color.WHITE);
    canvas.drawCircle(getHeight() / 2F, getHeight() / 2F, getHeight() / 2F - 3, paint);
    // Asks for another frame while the overlay scale is above zero.
    if (scale > 0) {
      paint.reset();
      invalidate();
    }
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
    // Height is 55% of the given width, for example 100 gives 55; the height spec is not
    // consulted.
    int desiredHeight = (int) (desiredWidth * 0.55);
    setMeasuredDimension(desiredWidth, (trackHeight = desiredHeight));
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    if (enabled) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // Claiming ACTION_DOWN is what makes the toggling ACTION_UP arrive.
          return true;
        case MotionEvent.ACTION_UP:
          // Restarting progress at 1 makes onDraw animate from the old state to the new one.
          thumbProgress = 1F;
          checked = !checked;
          if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(checked);
          }
          invalidate();
          break;
        default:
          break;
      }
    }
    return super.onTouchEvent(event);
  }

  /** Sets the checked state without notifying the listener. */
  public void setChecked(boolean checked) {
    // thumbProgress is left as it is, so at rest the switch jumps to the new state without
    // animating.
    this.checked = checked;
    invalidate();
  }

  public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
    this.checkedChangeListener = checkedChangeListener;
  }

  public void setEnable(boolean enable) {
    this.enabled = enable;
  }
}
