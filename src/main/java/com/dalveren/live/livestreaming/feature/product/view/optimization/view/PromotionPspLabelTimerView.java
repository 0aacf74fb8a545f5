/*
 * Shows a PSP price label whose look depends on a status set by applyStatusStyle, plus an optional
 * countdown and a stock count. applyStatusStyle stores statusType and restyles the timer, the
 * label background and the price text. startCountdown reads statusType to decide whether to
 * schedule a countdown on the LiveTimer found from the context, so the style must be applied
 * before it. The single timerCallback is reused across runs and receives the live time, baseTime,
 * showTimer and product info before each registration. stopTimer undoes a run and is triggered by
 * GONE, by detach while canCancelWhenDetach is true, and by forceStop.
 */
package com.dalveren.live.livestreaming.feature.product.view.optimization.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.databinding.PromotionPspLabelTimerBinding;
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.feature.product.view.PromotionLabelCallbacks;
import com.dalveren.live.livestreaming.feature.timer.LiveTimer;
import com.dalveren.live.livestreaming.feature.timer.LiveTimerOwner;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livestreaming.util.CurrencyUtils;
import com.dalveren.sdk.SdkTextUtils;

import kotlin.Lazy;

public final class PromotionPspLabelTimerView extends LinearLayout {

    public final Lazy viewBindingHolder;
    public final PromotionPspTimerCallback timerCallback;
    public PromotionLabelCallbacks.PromotionLabelCallback listener;

    public PromotionPspLabelTimerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        viewBindingHolder = kotlin.LazyKt.lazy(
                new PromotionPspBindingInit(context, this));
        // baseTime is declared below but still holds its default 0 here; startCountdown sets the
        // real value on the callback later.
        timerCallback = new PromotionPspTimerCallback(this,
                LiveContextHolder.getInstance().liveTime,
                baseTime);
    }

    /**
     * Set only by applyStatusStyle; the value 2 adds the 24-hour limit in startCountdown.
     */
    public int statusType;
    public boolean canCancelWhenDetach = true;
    /**
     * startCountdown stores this before stopping and forwards it to the callback, but the view
     * shows tvTimer whenever a countdown is scheduled, whatever this holds.
     */
    public boolean showTimer = true;
    public long baseTime;

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (canCancelWhenDetach) {
            stopTimer();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE) {
            stopTimer();
        }
    }

    public static final PromotionPspLabelTimerBinding bindingOf(PromotionPspLabelTimerView view) {
        return view.getMViewBinding();
    }

    /** Starts the countdown without product info and with the timer shown. */
    public static void startCountdownDefault(PromotionPspLabelTimerView view, Long baseTime,
                                             long countdown,
                                             PromotionLabelCallbacks.PromotionLabelCallback listener) {
        view.startCountdown(baseTime, countdown, listener, null, true);
    }

    private final LiveTimer getLiveTimer() {
        LiveTimerOwner timerHost = ListUtils.findTimerOwner(getContext());
        return timerHost != null ? timerHost.getLiveTimer() : null;
    }

    /**
     * countdown is an absolute end time in milliseconds and must lie in the future. With
     * statusType 2 the limit is 86,400,000 ms: an end 23 hours away (82,800,000 ms) is scheduled,
     * while one 25 hours away (90,000,000 ms) takes the else branch. Other status values accept
     * any future end time. listener is stored on both paths.
     */
    public final void startCountdown(Long baseTime, long countdown,
                                     PromotionLabelCallbacks.PromotionLabelCallback listener,
                                     ProductInfoEntity info, boolean showTimer) {
        this.showTimer = showTimer;
        stopTimer();
        // in status 2 the timer is only shown within the last 24 hours
        if (countdown > 0 && countdown > CurrencyUtils.currentTimeMillis()
                && (statusType != 2 || (countdown - CurrencyUtils
                .currentTimeMillis()) <= 24 * 60 * 60 * 1000)) {
            long value = countdown - CurrencyUtils.currentTimeMillis();
            this.baseTime = baseTime != null ? baseTime : 0;
            PromotionPspTimerCallback pspLabelTimerCallback = timerCallback;
            long liveNowTime = LiveContextHolder.getInstance().liveTime;
            pspLabelTimerCallback.liveTime = liveNowTime;
            pspLabelTimerCallback.baseTime = this.baseTime;
            pspLabelTimerCallback.showTimer = showTimer;
            pspLabelTimerCallback.productInfo = info;
            LiveTimer liveTimer = getLiveTimer();
            if (liveTimer != null) {
                liveTimer.add(value, timerCallback);
            }
            // stopTimer above hid tvTimer, so it is shown again here regardless of showTimer.
            View tvTimer = getMViewBinding().tvTimer;
            tvTimer.setVisibility(VISIBLE);
        } else {
            // When no countdown runs, the timer is hidden and the label background becomes the
            // all-corner drawable, replacing whatever applyStatusStyle set.
            View tvTimer = getMViewBinding().tvTimer;
            tvTimer.setVisibility(GONE);
            getMViewBinding().labelBackground.setBackground(ResourceUtils
                    .getDrawable(getContext(),
                            R.drawable.live_streaming_bg_streaming_price_tag_all_corner));
        }
        this.listener = listener;
    }

    public final void stopTimer() {
        baseTime = 0;
        View tvTimer = getMViewBinding().tvTimer;
        tvTimer.setVisibility(GONE);
        timerCallback.clear();
        LiveTimer liveTimer = getLiveTimer();
        if (liveTimer != null) {
            liveTimer.remove(timerCallback);
        }
    }

    /**
     * Setting canCancelWhenDetach back to true means a later detach will also stop any new
     * countdown.
     */
    public final void forceStop() {
        canCancelWhenDetach = true;
        stopTimer();
    }

    /**
     * Only 2 and 1 restyle the label; any other value still updates statusType and the text but
     * leaves backgrounds and colors as they were. Case 2 gives tvTimer the countdown background
     * and clears the label background. Case 1 does the reverse and gives the price text a color
     * background with main_color text.
     */
    public final void applyStatusStyle(int since, String text) {
        statusType = since;
        switch (since) {
            case 2: {
                getMViewBinding().tvTimer.setBackground(ResourceUtils
                        .getDrawable(R.drawable.live_streaming_bg_streaming_price_count));
                getMViewBinding().labelBackground.setBackground(null);
                getMViewBinding().tvStreamingPrice.setBackground(ResourceUtils
                        .getDrawable(R.drawable.live_streaming_bg_streaming_price_tag_left_corner));
                getMViewBinding().tvStreamingPrice.setTextColor(ResourceUtils.getColor(R.color.white));
                View tvStreamingPrice = getMViewBinding().tvStreamingPrice;
                tvStreamingPrice.setVisibility(VISIBLE);
                break;
            }
            case 1: {
                getMViewBinding().tvTimer.setBackground(null);
                getMViewBinding().labelBackground.setBackground(
                        ResourceUtils.getDrawable(R.drawable.live_streaming_psp_upcoming_item_label_bg));
                getMViewBinding().tvStreamingPrice.setBackground(ResourceUtils
                        .getDrawable(R.color.color_live_streaming_psp_upcoming_tag_bg));
                getMViewBinding().tvStreamingPrice.setTextColor(ResourceUtils.getColor(R.color.main_color));
                View tvStreamingPrice = getMViewBinding().tvStreamingPrice;
                tvStreamingPrice.setVisibility(VISIBLE);
                break;
            }
        }
        getMViewBinding().tvStreamingPrice.setText(text);
    }

    /**
     * Negative counts hide and clear tvLeftCount; 0 and above show the formatted stock string.
     */
    public final void setLeftCount(long leftCount) {
        if (leftCount >= 0) {
            View tvLeftCount = getMViewBinding().tvLeftCount;
            tvLeftCount.setVisibility(VISIBLE);
            getMViewBinding().tvLeftCount.setText(ResourceUtils
                    .formatString(R.string.live_streaming_price_stock,
                            SdkTextUtils.formatNumber(String.valueOf(leftCount))));
        } else {
            View tvLeftCount = getMViewBinding().tvLeftCount;
            tvLeftCount.setVisibility(GONE);
            getMViewBinding().tvLeftCount.setText("");
        }
    }

    /**
     * Unlike setVisibility, this changes only the binding root and never calls stopTimer.
     */
    public final void setRootVisibility(boolean z) {
        View root = getMViewBinding().root;
        root.setVisibility(z ? VISIBLE : GONE);
    }

    private final PromotionPspLabelTimerBinding getMViewBinding() {
        Object value = viewBindingHolder.getValue();
        return (PromotionPspLabelTimerBinding) value;
    }

    public final boolean getCanCancelWhenDetach() {
        return canCancelWhenDetach;
    }

    public final void setCanCancelWhenDetach(boolean canCancelWhenDetach) {
        this.canCancelWhenDetach = canCancelWhenDetach;
    }

}
