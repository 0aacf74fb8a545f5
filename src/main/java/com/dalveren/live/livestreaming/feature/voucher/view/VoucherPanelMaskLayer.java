/*
 * Covers a voucher panel with one of three states: an empty view, a retry view or a loading
 * indicator. setMaskState sets the visibility of every child view so that only the one matching
 * the state shows, and it picks a Lottie animation or a progress bar for loading by an A/B flag.
 * The constructor fills the retry explanation and retry button text from fixed strings, while
 * callers supply the empty text, the icons and the retry click handler.
 */
package com.dalveren.live.livestreaming.feature.voucher.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livewrapper.abtest.AbTestConfig;
import com.dalveren.live.livewrapper.widget.LiveLottieAnimationView;

public class VoucherPanelMaskLayer extends FrameLayout {

    public enum MaskState {
        NONE,
        RETRY,
        LOADING,
    }

    public View noneView;
    public View retryView;
    public ProgressBar loadingProgress;
    public TextView noneText;
    public TextView retryText;
    public LiveLottieAnimationView loadingAnimation;

    public VoucherPanelMaskLayer(
            Context context, AttributeSet attrs) {
        // Passes 0 as the default style attribute, so only the XML attributes style this layer.
        super(context, attrs, 0);

        // Child views are looked up from the view returned for a new MaskStateView, and
        // setMaskState needs all of the fields below to be found.
        View inflate = com.chinanetcenter.wcs.android.entity.c.p(context, this, new MaskStateView(context));
        noneView = inflate.findViewById(R.id.ll_none);
        retryView = inflate.findViewById(R.id.ll_retry);
        loadingProgress = inflate.findViewById(R.id.pg_loading_progress);
        noneText = inflate.findViewById(R.id.tv_none);
        retryText = inflate.findViewById(R.id.tv_retry);

        loadingAnimation = inflate.findViewById(R.id.lt_loading_progress);

        TextView retryExplanation = inflate.findViewById(R.id.tv_retry_explanation);
        retryExplanation.setText(ResourceUtils.getString(R.string.live_streaming_host_cic_preview_exception1));
        retryText.setText(ResourceUtils.getString(R.string.live_streaming_viewer_video_quality_change_level_retry));
    }

    /**
     * Every call sets the visibility of all views, so nothing from an earlier state stays visible;
     * for NONE and RETRY both loading views end up GONE.
     */
    public final void setMaskState(MaskState state) {
        noneView.setVisibility(state == MaskState.NONE ? VISIBLE : GONE);
        retryView.setVisibility(state == MaskState.RETRY ? VISIBLE : GONE);

        // Loading is shown either as a Lottie animation or as a plain progress bar
        if (AbTestConfig.isLottieLoadingEnabled()) {
            loadingAnimation.setVisibility(state == MaskState.LOADING ? VISIBLE : GONE);
            // The loading view that is not in use is forced GONE so the two indicators never show
            // together, even if the flag changes between calls.
            loadingProgress.setVisibility(GONE);
        } else {
            loadingProgress.setVisibility(state == MaskState.LOADING ? VISIBLE : GONE);
            loadingAnimation.setVisibility(GONE);
        }
    }

    public void setEmptyShowingDrawable(int drawableRes) {
        Drawable drawable = ResourceUtils.getDrawable(drawableRes);
        // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
        // minimum size, and the icon is placed above the empty text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        noneText.setCompoundDrawables(null, drawable, null, null);
    }

    public void setRetryShowingDrawable(int drawableRes) {
        // A value of 0 or less means no icon: padding and drawables are both cleared so the text
        // is not offset for an image that is absent.
        if (drawableRes <= 0) {
            retryText.setPadding(0, 0, 0, 0);
            retryText.setCompoundDrawables(null, null, null, null);
        } else {
            // Left and right padding come from dimension resources to space the text from the icon
            // drawn on its left.
            retryText.setPadding(ResourceUtils.getDimen(R.dimen.live_streaming_video_quality_retry_padding_left), 0,
                    ResourceUtils.getDimen(R.dimen.live_streaing_video_quality_padding), 0);
            Drawable drawable = ResourceUtils.getDrawable(drawableRes);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            retryText.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void setEmptyText(String text) {
        noneText.setText(text);
    }

    /**
     * The listener goes on the retry label, not on retryView, so only taps on that label trigger
     * it.
     */
    public void setRetryClickListener(OnClickListener onClickListener) {
        retryText.setOnClickListener(onClickListener);
    }

}
