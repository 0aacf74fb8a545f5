/*
 * Seek bar that marks an end time with a thin vertical tick on the track. onDraw places the tick
 * in proportion to endTimeMark over getMax. It skips the tick when no mark is set, when progress
 * has reached it, or when it would sit under the thumb. Any failure while drawing the tick is
 * swallowed, so the bar itself still draws. The setters store the value and request a layout.
 */
package com.dalveren.live.livestreaming.audience.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

public class TimeMarkAppCompatSeekBar extends AppCompatSeekBar {
  /**
   * Negative means no mark; values above getMax are skipped as well.
   */
  public int endTimeMark = -1;

  public int endTimeMarkColor = ResourceUtils.getColor(R.color.white_75);

  public Paint markPaint;

  /**
   * When true, the tick is drawn even where it overlaps the thumb.
   */
  public boolean showTopOfThumb = false;

  public TimeMarkAppCompatSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final synchronized void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    try {
      if (endTimeMark < 0 || endTimeMark > getMax()) {
        return;
      }
      if (getProgress() >= endTimeMark) {
        // do not show mark if progress >= endTimeMark
        return;
      }
      int max = getMax();
      // A zero max leaves no scale to place the tick on.
      if (max == 0) {
        return;
      }
      // Created once, on the first drawn tick, with the color current at that time; later color
      // changes go through setEndTimeMarkColor.
      if (markPaint == null) {
        markPaint = new Paint();
        markPaint.setColor(endTimeMarkColor);
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setStrokeWidth(DensityUtils.dpToPx(1.0F));
        markPaint.setAntiAlias(true);
      }
      Rect rect = null;
      int thumbWidth = 0;
      if (getThumb() != null && getThumb().getBounds() != null) {
        rect = getThumb().getBounds();
        thumbWidth = rect.right - rect.left;
      }
      // The tick spans getMinimumHeight, centered vertically; for example, height 40 and minimum 4
      // give top 18 and bottom 21.
      float top = (getHeight() - getMinimumHeight()) * 1F / 2;
      float bottom = top + getMinimumHeight() * 1F - 1F;
      // Position within the padded track; for example, width 300, padding 10 per side, max 100 and
      // mark 50 give 10 + 2.8 * 50 = 150, and the tick is 1.5dp wide.
      float start = 1F * (getWidth() - getPaddingLeft() - getPaddingRight()) / max * endTimeMark + getPaddingLeft();
      float end = start + DensityUtils.dpToPx(1.5F);
      if (!showTopOfThumb && rect != null) {
        // in case the position overlap with thumb
        float buffer = 1F;
        // With thumb bounds from 100 to 120, the window is 89.5 to 109.5 in track coordinates, and
        // a tick lying entirely inside it is not drawn.
        float sLimit = rect.left - (thumbWidth + buffer) / 2F;
        if (start - getPaddingLeft() >= sLimit) {
          float eLimit = rect.right - (thumbWidth + buffer) / 2F;
          if (end - getPaddingLeft() <= eLimit) {
            return;
          }
        }
      }
      canvas.drawRect(start, top, end, bottom, markPaint);
    } catch (Throwable t) {
      // do nothing
    }
  }

  public void setEndTimeMark(int endTimeMark) {
    this.endTimeMark = endTimeMark;
    requestLayout();
  }

  public void setEndTimeMarkColor(int endTimeMarkColor) {
    this.endTimeMarkColor = endTimeMarkColor;
    if (markPaint != null) {
      markPaint.setColor(endTimeMarkColor);
      requestLayout();
    }
  }

  public void setShowTopOfThumb(boolean showTopOfThumb) {
    this.showTopOfThumb = showTopOfThumb;
    requestLayout();
  }
}
