/*
 * Shows a promotion label with an image, a countdown text and a stock count, and ties the
 * countdown to the LiveTimer reachable from the context. startCountdown turns an absolute end time
 * into remaining milliseconds, loads the current live time and baseTime into the one reused
 * timerCallback, and registers it. stopTimer zeroes baseTime, hides tvTimer, clears the callback
 * and unregisters it. Setting the view GONE, or detaching it while canCancelWhenDetach is true,
 * runs stopTimer.
 */
package com.dalveren.live.livestreaming.feature.product.view.optimization.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.databinding.PromotionLabelTimerBinding;
import com.dalveren.live.livestreaming.feature.product.view.PromotionLabelCallbacks;
import com.dalveren.live.livestreaming.feature.timer.LiveTimer;
import com.dalveren.live.livestreaming.feature.timer.LiveTimerOwner;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livestreaming.util.CurrencyUtils;
import com.dalveren.live.livewrapper.abtest.DrawableSetUtils;
import com.dalveren.sdk.SdkTextUtils;

import kotlin.Lazy;

public final class PromotionLabelTimerView extends LinearLayout {

    public final Lazy viewBindingHolder;
    public final PromotionLabelTimerCallback timerCallback;
    public PromotionLabelCallbacks.PromotionLabelCallback listener;
    public long baseTime;

    public PromotionLabelTimerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        viewBindingHolder = kotlin.LazyKt.lazy(
                new PromotionLabelBindingInit(context, this));
        timerCallback = new PromotionLabelTimerCallback(this,
                LiveContextHolder.getInstance().liveTime,
                baseTime);
    }

    /**
     * The drawable is replaced only when DrawableSetUtils.isSameDrawable reports a different one,
     * but the image is made visible every time.
     */
    public final void setImageDrawable(Drawable drawable) {
        ImageView image = getMViewBinding().image;
        if (!DrawableSetUtils.isSameDrawable(drawable, image)) {
            image.setImageDrawable(drawable);
        }
        image.setVisibility(VISIBLE);
    }

    public final void setImageId(int imageId) {
        getMViewBinding().image.setImageResource(imageId);
        getMViewBinding().image.setVisibility(VISIBLE);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (canCancelWhenDetach) {
            stopTimer();
        }
    }

    /**
     * Only GONE stops the timer; INVISIBLE leaves the callback registered.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE) {
            stopTimer();
        }
    }

    public static final PromotionLabelTimerBinding bindingOf(PromotionLabelTimerView view) {
        return view.getMViewBinding();
    }

    private final LiveTimer getLiveTimer() {
        LiveTimerOwner timerHost = ListUtils.findTimerOwner(getContext());
        return timerHost != null ? timerHost.getLiveTimer() : null;
    }

    /**
     * liveTime always comes from LiveContextHolder here. For countdown = now + 60000, the callback
     * is added with 60000. A countdown of 0 or less only stops any running timer and stores
     * listener. This method never makes tvTimer visible, while stopTimer hides it.
     */
    public final void startCountdown(Long baseTime, long countdown,
                                     PromotionLabelCallbacks.PromotionLabelCallback listener) {
        stopTimer();
        if (countdown > 0) {
            long value = countdown - CurrencyUtils.currentTimeMillis();
            this.baseTime = baseTime != null ? baseTime : 0;
            PromotionLabelTimerCallback promotionLabelTimerCallback = timerCallback;
            long liveNowTime = LiveContextHolder.getInstance().liveTime;
            promotionLabelTimerCallback.liveTime = liveNowTime;
            promotionLabelTimerCallback.baseTime = this.baseTime;
            LiveTimer liveTimer = getLiveTimer();
            // Without a timer owner, the callback is configured but not scheduled.
            if (liveTimer != null) {
                liveTimer.add(value, timerCallback);
            }
        }
        this.listener = listener;
    }

    /**
     * Also runs when no countdown is active, for example from setVisibility(GONE) or detach.
     * Reading tvTimer creates the binding if no earlier call has done so.
     */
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
     * Counts of 0 or more show the formatted stock string; negative counts hide tvLeftCount and
     * clear its text.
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

    private final PromotionLabelTimerBinding getMViewBinding() {
        return (PromotionLabelTimerBinding) viewBindingHolder.getValue();
    }

    public final boolean getCanCancelWhenDetach() {
        return canCancelWhenDetach;
    }

    public final void setCanCancelWhenDetach(boolean canCancelWhenDetach) {
        this.canCancelWhenDetach = canCancelWhenDetach;
    }

    public boolean canCancelWhenDetach = true;

}
