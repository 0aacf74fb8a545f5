/*
 * Shows a product price tag that can carry a live countdown and a stock count, in one of two
 * layouts chosen by useNewLayout. startCountdown turns an end time into remaining milliseconds and
 * registers the one reused timerCallback with the LiveTimer found from the context. stopTimer
 * resets baseTime, clears that callback and unregisters it. applyMode then picks the tag shape and
 * whether tvTimer shows. Hiding the view, or detaching it while canCancelWhenDetach is true, stops
 * the timer.
 */
package com.dalveren.live.livestreaming.feature.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.databinding.ProductTimerTagBinding;
import com.dalveren.live.livestreaming.feature.timer.LiveTimer;
import com.dalveren.live.livestreaming.feature.timer.LiveTimerOwner;
import com.dalveren.live.livestreaming.util.CurrencyUtils;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.sdk.SdkTextUtils;

import kotlin.Lazy;

public final class ProductTimerTagView extends LinearLayout {

    /**
     * The constructor sets this to true, so applyMode, setRootVisibility and setVisibility take
     * their binding branch; the PromotionLabelCallbacks branch runs only when this is false.
     */
    public final boolean useNewLayout;

    /**
     * Each Lazy creates its object on the first getValue call, so the binding, the price view and
     * the text view are built only when a getter first needs them.
     */
    public final Lazy viewBindingHolder;
    public final Lazy streamingPriceHolder;
    public final Lazy textViewHolder;

    public long baseTime;
    public final ProductTimerCallback timerCallback;
    public PromotionLabelCallbacks.PromotionLabelCallback listener;

    public ProductTimerTagView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        useNewLayout = true;
        viewBindingHolder = kotlin.LazyKt.lazy(new coStreamController(this, context));
        streamingPriceHolder = kotlin.LazyKt.lazy(new StreamingPriceHolderInit(context));
        textViewHolder = kotlin.LazyKt.lazy(new TextViewHolderInit(this, context));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The callback is built once and reused by every countdown; baseTime is still 0 here, and
        // startCountdown overwrites liveTime and baseTime on it before each registration.
        timerCallback = new ProductTimerCallback(this,
                LiveContextHolder.getInstance().liveTime,
                baseTime);
    }

    /**
     * Returns 1 when countdown is not positive and nothing is scheduled, or 2 when a countdown is
     * set up; 2 is also the state that makes applyMode show tvTimer. countdown is an end time in
     * milliseconds: with countdown = now + 90000, the value passed to LiveTimer is 90000. A null
     * baseTime becomes 0, and a null liveNowTime falls back to the holder's liveTime. listener is
     * stored in every case.
     */
    public final int startCountdown(Long baseTime, long countdown,
                                    PromotionLabelCallbacks.PromotionLabelCallback listener,
                                    Long liveNowTime) {
        stopTimer();
        int stage = 1;
        if (countdown > 0) {
            stage = 2;
            long value = countdown - CurrencyUtils.currentTimeMillis();
            this.baseTime = baseTime != null ? baseTime : 0;
            ProductTimerCallback productTimerCallback = timerCallback;
            long liveTime = liveNowTime != null
                    ? liveNowTime : LiveContextHolder.getInstance().liveTime;
            productTimerCallback.liveTime = liveTime;
            productTimerCallback.baseTime = this.baseTime;
            LiveTimer liveTimer = getLiveTimer();
            // With no LiveTimerOwner for the context, the callback is configured but never
            // scheduled, yet stage 2 is still returned.
            if (liveTimer != null) {
                liveTimer.add(value, timerCallback);
            }
        }
        this.listener = listener;
        return stage;
    }

    public final void stopTimer() {
        baseTime = 0;
        timerCallback.clear();
        LiveTimer liveTimer = getLiveTimer();
        if (liveTimer != null) {
            liveTimer.remove(timerCallback);
        }
    }

    /**
     * State 2 gives the left-corner background with tvTimer visible; any other value uses the
     * all-corner background and hides tvTimer. In both cases the price text is shown and the whole
     * view is made VISIBLE.
     */
    public final void applyMode(int state) {
        if (useNewLayout) {
            if (state == 2) {
                getMBTestViewBinding().streamingPriceBg.setBackground(ResourceUtils
                        .getDrawable(getContext(),
                                R.drawable.live_streaming_bg_streaming_price_tag_left_corner));
                View tvStreamingPrice = getMBTestViewBinding().tvStreamingPrice;
                tvStreamingPrice.setVisibility(View.VISIBLE);
                View streamingPriceBg = getMBTestViewBinding().streamingPriceBg;
                streamingPriceBg.setVisibility(View.VISIBLE);
                View tvTimer = getMBTestViewBinding().tvTimer;
                tvTimer.setVisibility(View.VISIBLE);
            } else {
                getMBTestViewBinding().streamingPriceBg.setBackground(ResourceUtils
                        .getDrawable(getContext(),
                                R.drawable.live_streaming_bg_streaming_price_tag_all_corner));
                View tvStreamingPrice = getMBTestViewBinding().tvStreamingPrice;
                tvStreamingPrice.setVisibility(View.VISIBLE);
                View streamingPriceBg = getMBTestViewBinding().streamingPriceBg;
                streamingPriceBg.setVisibility(View.VISIBLE);
                View tvTimer = getMBTestViewBinding().tvTimer;
                tvTimer.setVisibility(View.GONE);
            }
        } else {
            PromotionLabelCallbacks streamView = getStreamingPriceView();
            if (state == 2) {
                streamView.setMode(1);
            } else {
                streamView.setMode(0);
            }
        }
        setVisibility(VISIBLE);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // When canCancelWhenDetach is false, the registration outlives the detach and ends only
        // through stopTimer or hiding the view.
        if (canCancelWhenDetach) {
            stopTimer();
        }
    }

    /**
     * Counts of 0 or more are shown through the formatted stock string; a negative count such as
     * -1 hides the text and clears it.
     */
    public final void setLeftCount(long leftCount) {
        if (leftCount >= 0) {
            getTextview().setVisibility(VISIBLE);
            getTextview().setText(ResourceUtils
                    .formatString(R.string.live_streaming_price_stock,
                            SdkTextUtils.formatNumber(String.valueOf(leftCount))));
        } else {
            getTextview().setVisibility(GONE);
            getTextview().setText("");
        }
    }

    public final void setRootVisibility(boolean z) {
        if (useNewLayout) {
            View root = getMBTestViewBinding().root;
            root.setVisibility(z ? VISIBLE : GONE);
        }
    }

    /**
     * In the older layout any state other than VISIBLE stops the timer, INVISIBLE included. In the
     * binding layout the root takes the same visibility, and only GONE stops the timer.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (!useNewLayout) {
            if (getVisibility() != VISIBLE) {
                stopTimer();
            }
        } else {
            getMBTestViewBinding().root.setVisibility(visibility);
            if (visibility == GONE) {
                stopTimer();
            }
        }
    }

    public static final ProductTimerTagBinding bindingOf(ProductTimerTagView view) {
        return view.getMBTestViewBinding();
    }

    public static final PromotionLabelCallbacks streamingPriceViewOf(ProductTimerTagView view) {
        return view.getStreamingPriceView();
    }

    /**
     * Returns null when no LiveTimerOwner is found, and callers then skip add and remove.
     */
    private final LiveTimer getLiveTimer() {
        LiveTimerOwner timerHost = ListUtils.findTimerOwner(getContext());
        return timerHost != null ? timerHost.getLiveTimer() : null;
    }

    private final ProductTimerTagBinding getMBTestViewBinding() {
        return (ProductTimerTagBinding) viewBindingHolder.getValue();
    }

    private final PromotionLabelCallbacks getStreamingPriceView() {
        return (PromotionLabelCallbacks) streamingPriceHolder.getValue();
    }

    private final TextView getTextview() {
        return (TextView) textViewHolder.getValue();
    }

    public final boolean getCanCancelWhenDetach() {
        return canCancelWhenDetach;
    }

    public final void setCanCancelWhenDetach(boolean canCancelWhenDetach) {
        this.canCancelWhenDetach = canCancelWhenDetach;
    }

    public boolean canCancelWhenDetach = true;

}
