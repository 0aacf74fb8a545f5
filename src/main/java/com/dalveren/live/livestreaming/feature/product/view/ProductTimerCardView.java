/*
 * Shows a small horizontal badge that counts down to a promotion end time. bindCountdown first
 * stops any earlier timer, then decides from server time whether a countdown applies. If one does,
 * it registers the shared observer with the LiveTimer found through the view's context, and it
 * returns a state code that setTagState turns into visibility and text size. The observer is
 * removed again on rebinding, on detach, and whenever the badge stops being visible.
 */
package com.dalveren.live.livestreaming.feature.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.play.core.assetpacks.x0;
import com.dalveren.br.R;
import com.dalveren.live.livestreaming.feature.product.ProductTextUtilKt;
import com.dalveren.live.livestreaming.feature.timer.LiveTimer;
import com.dalveren.live.livestreaming.feature.timer.LiveTimerOwner;
import com.dalveren.live.livestreaming.util.CurrencyUtils;
import com.dalveren.live.livestreaming.util.DrawableUtils;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ProductTimerCardView extends LinearLayout {
  /**
   * The text view is created on first access. The constructor's addView call is that first access,
   * so it exists from construction onward.
   */
  public final Lazy textView;
  /**
   * Holds the callback passed to the most recent bindCountdown call, whatever state that call
   * returned.
   */
  public PromotionLabelCallbacks.PromotionLabelCallback timerInfo;
  public final pusher timerObserver;

  public ProductTimerCardView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet, 0);
    x0.h(context, "context");
    this.textView = LazyKt.lazy(new TimerTextViewProvider(context));
    setOrientation(LinearLayout.HORIZONTAL);
    setGravity(Gravity.CENTER);
    setPadding((int) DensityUtils.dpToPx(4.0f), 0, (int) DensityUtils.dpToPx(4.0f), 0);
    setBackground(DrawableUtils.createRoundedBackground(
        new float[]{DensityUtils.dpToPx(0.0f), DensityUtils.dpToPx(0.0f), DensityUtils.dpToPx(2.0f),
            DensityUtils.dpToPx(2.0f), DensityUtils.dpToPx(2.0f), DensityUtils.dpToPx(2.0f),
            DensityUtils.dpToPx(0.0f), DensityUtils.dpToPx(0.0f)},
        ResourceUtils.getColor(R.color.main_color_80)));
    addView(getTextview());
    this.timerObserver = new pusher(this);
  }

  public static final TextView textViewOf(ProductTimerCardView view) {
    return view.getTextview();
  }

  private final TextView getTextview() {
    return (TextView) this.textView.getValue();
  }

  /**
   * Returns null when no timer owner is found from the context. bindCountdown can then still
   * return 2, but nothing is registered to tick.
   */
  private final LiveTimer getLiveTimer() {
    LiveTimerOwner timerOwner = ListUtils.findTimerOwner(getContext());
    if (timerOwner != null) {
      return timerOwner.getLiveTimer();
    }
    return null;
  }

  /**
   * For example, endTime 0 or a past time returns 1, or 3 when ignoreWarningMode is set. An end
   * two hours ahead returns 2 and registers 7200000 ms. An end two days ahead returns 1 and
   * registers nothing.
   */
  public final int bindCountdown(long endTime, PromotionLabelCallbacks.PromotionLabelCallback callback, boolean ignoreWarningMode) {
    stopTimer();
    int result = 1;
    int expiredResult = ignoreWarningMode ? 3 : 1;
    if (endTime > 0 && endTime > CurrencyUtils.getServerTime()) {
      long remainingTime = endTime - CurrencyUtils.getServerTime();
      // Count down only when the end time is within one day.
      if (remainingTime <= 86400000) {
        result = 2;
        LiveTimer liveTimer = getLiveTimer();
        if (liveTimer != null) {
          liveTimer.add(remainingTime, this.timerObserver);
        }
      }
    } else {
      result = expiredResult;
    }
    this.timerInfo = callback;
    return result;
  }

  /**
   * State 1 shows the default text at 8sp. State 2 keeps the current text at 9sp. Any other state,
   * including 3, hides the badge, which also stops the timer.
   */
  public final void setTagState(int n) {
    if (n != 1) {
      if (n != 2) {
        setVisibility(View.GONE);
        return;
      }
      setVisibility(View.VISIBLE);
      getTextview().setVisibility(View.VISIBLE);
      getTextview().setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f);
      return;
    }
    setVisibility(View.VISIBLE);
    getTextview().setVisibility(View.VISIBLE);
    getTextview().setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0f);
    getTextview().setText(ProductTextUtilKt.getDefaultText());
  }

  @Override // android.view.View
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stopTimer();
  }

  /**
   * Any state other than VISIBLE stops the timer, so a hidden or gone badge never keeps ticking.
   */
  @Override // android.view.View
  public void setVisibility(int i) {
    super.setVisibility(i);
    if (!(getVisibility() == 0)) {
      stopTimer();
    }
  }

  /**
   * Removing works the same way whether or not the observer was registered, and does nothing when
   * no LiveTimer is found.
   */
  public final void stopTimer() {
    LiveTimer liveTimer = getLiveTimer();
    if (liveTimer != null) {
      liveTimer.remove(this.timerObserver);
    }
  }
}
