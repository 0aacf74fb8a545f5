/*
 * Adds a clickable link text to the end of its spanned text after layout, on the last line if that
 * line has room, otherwise on a new line. Callers set linkText, clickListener, linkSpan and a
 * positive pendingSpacing. The next onLayout then runs appendLink once and clears pendingSpacing.
 * Touch events are passed to the superclass but reported as unhandled.
 */
package com.dalveren.live.livestreaming.common.view;

import android.content.Context;
import android.os.Looper;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.anchor.voucher.vouchermanager.view.VoucherLinkSpan;
import com.dalveren.live.livestreaming.common.view.span.ColorClickSpan;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.monitor.trace.TraceMonitor;

public class SZTouchRobotoTextView extends LSRobotoTextView {

  /**
   * Extra width in pixels the link needs beyond its own text; a positive value arms the append for
   * the next layout.
   */
  public int pendingSpacing = 0;
  public String linkText = "";
  public OnClickListener clickListener;

  public VoucherLinkSpan linkSpan = null;

  public SZTouchRobotoTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Errors from appendLink are swallowed, and pendingSpacing is cleared anyway, so a failing
    // append is not retried on every layout.
    if (pendingSpacing > 0 && linkSpan != null) {
      try {
        appendLink();
      } catch (Throwable e) {
      }
      pendingSpacing = 0;
    }
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    super.onTouchEvent(event);
    // Returning false reports the event as unhandled to the caller, while spans still see it
    // through the superclass.
    return false;
  }

  public final void appendLink() {
    CharSequence charSequence = getText();
    // Text that is not Spanned is left unchanged and gets no link.
    if (!(charSequence instanceof Spanned)) {
      return;
    }
    SpannableStringBuilder builder = new SpannableStringBuilder(charSequence);
    Layout layout = getLayout();
    int nLines = layout.getLineCount();
    // Free width on the last line is the layout width minus that line's used width: 600 - 420 =
    // 180.
    float width =
        (float) layout.getWidth()
            - (layout.getLineRight(nLines - 1) - layout.getLineLeft(nLines - 1));
    float spaceCheck = layout.getPaint().measureText(" " + linkText);
    // With spaceCheck 100 and pendingSpacing 50, 180 > 150, so a space is used; otherwise the link
    // starts a new line.
    if (width > pendingSpacing + spaceCheck) {
      builder.append(" ");
    } else {
      builder.append("\n");
    }
    int start = builder.length();
    // The trailing space gives linkSpan a final character to cover.
    builder.append(linkText).append(" ");
    builder.setSpan(
        new ColorClickSpan(ResourceUtils.getColor(R.color.color_ee4d2d)) {
          @Override
          public void onClick(View view) {
            if (clickListener != null) {
              clickListener.onClick(view);
            }
          }
        },
        start,
        builder.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    builder.setSpan(
        linkSpan, builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Reset
    pendingSpacing = 0;
    // setText is posted rather than called inside onLayout; the relayout it triggers does not
    // append again because pendingSpacing is now zero.
    post(
        new Runnable() {
          @Override
          public void run() {
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
              TraceMonitor.begin(
                  "run",
                  "com/dalveren/live/livestreaming/common/view/SZTouchRobotoTextView$2",
                  "runnable");
            }
            setText(builder);
            if (onMainThread) {
              TraceMonitor.end(
                  "run",
                  "com/dalveren/live/livestreaming/common/view/SZTouchRobotoTextView$2",
                  "runnable");
            }
          }
        });
  }
}
