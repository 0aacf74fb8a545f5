/*
 * Shows an arrow-pointed bubble beside an anchor view, pulses it while it is visible and attached,
 * and calls a listener after a delay. showAnchored waits until the anchor has a height.
 * positionWhenReady then waits until the bubble has a width, and positionBubble works out the
 * margins and the arrow position and schedules the dismiss callback. The pulse animator starts on
 * attach or when the view is made visible, and is cancelled on detach, hide or dismiss. The
 * dismissed flag stops the pulse from restarting until prepareShow clears it.
 */
package com.dalveren.live.livestreaming.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.dalveren.live.livestreaming.common.view.sharp.ArrowDirection;
import com.dalveren.live.livestreaming.common.view.sharp.SharpArrowView;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

public class RoundCommonBubbleView extends SharpArrowView {

  public static final int DEFAULT_VALUE = 0;

  public ValueAnimator animator;

  public boolean dismissed = false;

  public DismissListener dismissListener;

  /**
   * Gap in pixels from the parent's right edge, used when a bubble centered on an anchor in the
   * right half would overflow that edge.
   */
  public int defaultRightMargin = (int) DensityUtils.dpToPx(16);

  /**
   * Delay in milliseconds before the dismiss listener runs; positionBubble replaces any value of
   * zero or less with 8000.
   */
  public long dismissDuration = -1;

  public RoundCommonBubbleView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setDefaultRightMargin(int defaultRightMargin) {
    this.defaultRightMargin = defaultRightMargin;
  }

  public void setDismissDuration(long dismissDuration) {
    this.dismissDuration = dismissDuration;
  }

  /** Readies the bubble to show again: not dismissed, visible. */
  public final void prepareShow() {
    dismissed = false;
    setVisibility(VISIBLE);
  }

  public final void showAnchored(View parent, final View anchor, final DismissListener listener) {
    dismissListener = listener;
    // A height of zero means the anchor has not been laid out yet, so its screen position cannot
    // be measured.
    if (anchor.getHeight() > DEFAULT_VALUE) {
      positionWhenReady(parent, anchor);
    } else {
      ViewTreeObserver vto = anchor.getViewTreeObserver();
      // A dead observer cannot take listeners, and in that case the bubble is never positioned.
      if (!vto.isAlive()) return;
      vto.addOnPreDrawListener(
          new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
              // The observer is fetched again because one obtained earlier can become dead before
              // the pre-draw pass.
              ViewTreeObserver vto = anchor.getViewTreeObserver();
              if (vto.isAlive()) {
                vto.removeOnPreDrawListener(this);
              }
              positionWhenReady(parent, anchor);
              // Returning false cancels this frame's draw, so the frame is not drawn before the
              // bubble has been placed.
              return false;
            }
          });
    }
  }

  public final void dismiss() {
    cancelPulse();
    // This only blocks later attach or visibility calls from restarting the pulse; it does not
    // hide the view or remove an already posted dismiss callback.
    dismissed = true;
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (getVisibility() == VISIBLE) {
      startPulse();
    }
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    cancelPulse();
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // The pulse runs only when the view is visible and also in a window; any other visibility
    // cancels it.
    if (visibility == VISIBLE && ViewCompat.isAttachedToWindow(this)) {
      startPulse();
    } else {
      cancelPulse();
    }
  }

  public final void startPulse() {
    if (dismissed) return;
    // A running animator is kept as it is, so repeated calls do not stack update listeners.
    if (animator == null || (!animator.isStarted() && !animator.isRunning())) {
      animator = ValueAnimator.ofFloat(0, 1);
      final int offset = (int) DensityUtils.dpToPx(16);
      animator.addUpdateListener(new PulseUpdateListener(this, offset));
      animator.setDuration(800);
      animator.setRepeatCount(ValueAnimator.INFINITE);
      // Reverse repeats take the value from 0 to 1 over 800 ms and back again, so one full pulse
      // lasts 1.6 s.
      animator.setRepeatMode(ValueAnimator.REVERSE);
      animator.start();
    }
  }

  public final void cancelPulse() {
    if (animator != null) {
      animator.cancel();
      // Clearing the field lets the next startPulse build a fresh animator.
      animator = null;
    }
  }

  public final void positionWhenReady(final View parent, final View anchor) {
    if (getWidth() > DEFAULT_VALUE) {
      positionBubble(parent, anchor);
    } else {
      ViewTreeObserver vto = getViewTreeObserver();
      if (!vto.isAlive()) return;
      vto.addOnPreDrawListener(
          new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
              ViewTreeObserver vto = getViewTreeObserver();

              if (vto.isAlive()) {
                vto.removeOnPreDrawListener(this);
              }
              positionBubble(parent, anchor);
              return false;
            }
          });
    }
  }

  public final void positionBubble(View parent, View anchor) {
    // Adjust horizontal offset between arrow and bubble to line up with the anchor
    final int[] location = new int[2];
    anchor.getLocationOnScreen(location);
    // Horizontal center of the anchor in screen coordinates; for example, left 300 and width 100
    // give 350.
    int targetCenter = location[0] + anchor.getWidth() / 2;
    int anchorY = location[1];

    // Adjust vertical offset of the bubble to sit above the anchor
    parent.getLocationOnScreen(location);
    // Anchor top minus parent top, minus the bubble height and a 4 dp gap, puts the bubble above
    // the anchor: 900 - 100 - 120 - 12 = 668.
    int relativeY = (int) (anchorY - location[1] - getHeight() - DensityUtils.dpToPx(4));

    // Adjust margin to position the bubble
    final ViewGroup.LayoutParams params = getLayoutParams();

    // An upward arrow means the bubble sits below the anchor, at the anchor's bottom plus 4 dp.
    // The corner radius is half the height left after pointerBase, which makes the ends fully
    // round.
    if (getSharpViewProxy().direction == ArrowDirection.TOP) {
      int relativeYBelow = anchorY - location[1] + anchor.getHeight();
      relativeY = (int) (relativeYBelow + DensityUtils.dpToPx(4));
      float radius = (getHeight() - getSharpViewProxy().pointerBase) / 2.0F;
      getSharpViewProxy().setCornerRadius(radius);
    }

    int relativeX;
    if (params instanceof FrameLayout.LayoutParams) {
      ((FrameLayout.LayoutParams) params).topMargin = relativeY;
      final int parentWidth = parent.getWidth();
      int bubbleWidth = getWidth() / 2;
      int closeDistance = parentWidth - targetCenter;
      // In the right half the bubble is centered on the anchor unless half its width exceeds the
      // room to the right. Then it is pinned defaultRightMargin from the edge: parent 1080, target
      // 900, width 400 gives 180 < 200, so x = 1080 - 400 - 48 = 632. The left half centers the
      // bubble or pins it at 16 dp.
      if (targetCenter > parentWidth / 2) {

        if (bubbleWidth > closeDistance) {
          closeDistance = defaultRightMargin;
        } else {
          closeDistance = closeDistance - bubbleWidth;
        }

        relativeX = parentWidth - getWidth() - closeDistance;
      } else {
        if (bubbleWidth > targetCenter) {
          closeDistance = (int) DensityUtils.dpToPx(16);
          relativeX = closeDistance;
        } else {
          relativeX = targetCenter - bubbleWidth;
        }
      }
      ((FrameLayout.LayoutParams) params).leftMargin = relativeX;
    } else if (params instanceof ConstraintLayout.LayoutParams) {
      // For constraint and relative layouts only the top margin changes; the existing left margin
      // is used for the arrow calculation.
      relativeX = ((ConstraintLayout.LayoutParams) params).leftMargin;
      ((ConstraintLayout.LayoutParams) params).topMargin = relativeY;
    } else if (params instanceof RelativeLayout.LayoutParams) {
      relativeX = ((RelativeLayout.LayoutParams) params).leftMargin;
      ((RelativeLayout.LayoutParams) params).topMargin = relativeY;
    } else {
      relativeX = (int) DensityUtils.dpToPx(16);
    }

    // Arrow position
    float alpha = 0;
    int width = getWidth();
    if (width > DEFAULT_VALUE) {
      // Arrow offset as a fraction of the bubble width from its left edge: (900 - 632) / 400 =
      // 0.67.
      alpha = (targetCenter - relativeX) * 1.0f / width;
    }
    params.width = width;
    getSharpViewProxy().setRelativePosition(alpha);
    setLayoutParams(params);
    if (dismissDuration <= DEFAULT_VALUE) {
      dismissDuration = 8000;
    }
    // The listener decides what dismissal means; this class does not hide itself when the delay
    // ends.
    postDelayed(
        new Runnable() {

          @Override
          public void run() {
            if (dismissListener != null) {
              dismissListener.onDismiss();
            }
          }
        },
        dismissDuration);
  }

  public interface DismissListener {
    void onDismiss();
  }
}
