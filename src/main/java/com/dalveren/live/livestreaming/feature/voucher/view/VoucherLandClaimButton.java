/*
 * Shows the claim button of a voucher list item in one of four looks: a disabled "claimed" label,
 * a loading spinner, an enabled "claim" label or a "use" label. Each show or set method hides the
 * other child views, including the exhausted image, and restyles only the visible one, so the last
 * call decides the look. The constructor gets all four child views from a layout and, when a
 * region flag is on, gives both labels a fixed width. Click handlers are attached separately to
 * the claim label and the use label, and setClickListener also re-enables the claim label.
 */
package com.dalveren.live.livestreaming.feature.voucher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.android.pluginchat.ui.setting.chatsetting.ClickListenerWrapper;
import com.dalveren.live.livestreaming.feature.luckydraw.DrawClickListener;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livestreaming.util.shopee.ShopeeRegionUtils;
import com.dalveren.sdk.ShopeeSdk;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

public class VoucherLandClaimButton extends FrameLayout {

    public static final int DEFAULT_STATE = 0;

    public ImageView exhaustedImage;
    public TextView claimText;
    public TextView useText;
    public ProgressBar loadingProgress;

    public VoucherLandClaimButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // All four child fields are looked up from the returned view, and every state method below
        // assumes they were found and are non-null.
        View inflate = com.chinanetcenter.wcs.android.entity.c.o(context,
                R.layout.live_streaming_layout_voucher_land_claim_btn, this, true);
        exhaustedImage = inflate.findViewById(R.id.iv_exhausted);
        claimText = inflate.findViewById(R.id.tv_claim_btn);
        useText = inflate.findViewById(R.id.tv_use_btn);
        loadingProgress = inflate.findViewById(R.id.loading_progress);

        if (ShopeeRegionUtils.isFixedButtonWidthEnabled()) {
            // 50dp is converted to pixels and the cast truncates, e.g. 137.5px on a 2.75 density
            // screen becomes 137.
            int width = (int) DensityUtils.dpToPx(50f);
            setButtonWidth(width);
        }


    }

    /**
     * Gives both labels the same width so switching between claim and use keeps the button size;
     * setLayoutParams is called again because changing the params object alone does not request a
     * new layout.
     */
    public final void setButtonWidth(int width) {
        ViewGroup.LayoutParams lp = claimText.getLayoutParams();
        lp.width = width;
        claimText.setLayoutParams(lp);

        ViewGroup.LayoutParams useLp = useText.getLayoutParams();
        useLp.width = width;
        useText.setLayoutParams(useLp);
    }

    /**
     * Sizes in sp passed to the text helper together with the label string, its paint and two
     * pixel widths; the Float in the returned pair is applied in sp.
     */
    private static final float DEFAULT_TEXT_SIZE = 10;
    private static final float MIN_TEXT_SIZE = 5;

    public final void showClaimedState() {
        claimText.setVisibility(VISIBLE);
        loadingProgress.setVisibility(GONE);
        exhaustedImage.setVisibility(GONE);
        useText.setVisibility(GONE);

        claimText.setBackground(ResourceUtils.getDrawable(R.drawable.live_streaming_bg_voucher_land_list_item_audience_claim_btn_claimed));
        // Disabled so the claim label's click listener no longer fires, and the black_26 colour
        // marks it inactive.
        claimText.setEnabled(false);
        claimText.setTextColor(ResourceUtils.getColor(R.color.black_26));
        // The second element of the returned pair is shown as the text and may differ from the
        // resource string, so the label is set from the pair rather than straight from the string.
        Pair<Float, ? extends CharSequence> measureResult = com.chinanetcenter.wcs.android.entity.c.b(DEFAULT_TEXT_SIZE, MIN_TEXT_SIZE, ResourceUtils.getString(R.string.live_streaming_claimed), claimText.getPaint(), DensityUtils.dpToPx(46f), DensityUtils.dpToPx(4f));
        claimText.setTextSize(TypedValue.COMPLEX_UNIT_SP, measureResult.first);
        claimText.setText(measureResult.second);
    }


    /**
     * Only the progress bar stays visible; the labels keep their enabled flag, colours and
     * listeners, which the next claim or use method restyles.
     */
    public final void showLoadingState() {
        claimText.setVisibility(GONE);
        useText.setVisibility(GONE);
        loadingProgress.setVisibility(VISIBLE);
        exhaustedImage.setVisibility(GONE);
    }

    /**
     * usePlatformStyle picks the green background over the default one; the enabled flag and text
     * colour are reset here because showClaimedState changes both.
     */
    public void setCanClaim(boolean usePlatformStyle) {
        claimText.setVisibility(VISIBLE);
        loadingProgress.setVisibility(GONE);
        exhaustedImage.setVisibility(GONE);
        useText.setVisibility(GONE);
        int backgroudRes = usePlatformStyle ? R.drawable.live_streaming_bg_voucher_land_list_item_audience_claim_btn_can_claim_green
                : R.drawable.live_streaming_bg_voucher_land_list_item_audience_claim_btn_can_claim;
        claimText.setBackground(ResourceUtils.getDrawable(backgroudRes));
        claimText.setEnabled(true);
        claimText.setTextColor(ResourceUtils.getColor(R.color.white));
        Pair<Float, ? extends CharSequence> measureResult = com.chinanetcenter.wcs.android.entity.c.b(DEFAULT_TEXT_SIZE, MIN_TEXT_SIZE, ResourceUtils.getString(R.string.live_streaming_claim), claimText.getPaint(), DensityUtils.dpToPx(46f), DensityUtils.dpToPx(4f));
        claimText.setTextSize(TypedValue.COMPLEX_UNIT_SP, measureResult.first);
        claimText.setText(measureResult.second);
    }

    public void setClickListener(OnClickListener onClickListener) {
        // The wrapper is given the listener and the value 7; enabling the label here clears the
        // disabled flag that showClaimedState may have set.
        claimText.setOnClickListener(new ClickListenerWrapper(onClickListener, 7));
        claimText.setEnabled(true);
    }

    /**
     * Works like setCanClaim but on the use label, with the same choice of background, and hides
     * the claim label so the item shows either claim or use, never both.
     */
    public void setUseVoucher(boolean usePlatformStyle) {
        useText.setVisibility(VISIBLE);
        loadingProgress.setVisibility(GONE);
        exhaustedImage.setVisibility(GONE);
        claimText.setVisibility(GONE);
        int backgroudRes = usePlatformStyle ? R.drawable.live_streaming_bg_voucher_land_list_item_audience_claim_btn_can_claim_green
                : R.drawable.live_streaming_bg_voucher_land_list_item_audience_claim_btn_can_claim;
        useText.setBackground(ResourceUtils.getDrawable(backgroudRes));
        useText.setEnabled(true);
        useText.setTextColor(ResourceUtils.getColor(R.color.white));
        Pair<Float, ? extends CharSequence> measureResult = com.chinanetcenter.wcs.android.entity.c.b(DEFAULT_TEXT_SIZE, MIN_TEXT_SIZE, ResourceUtils.getString(R.string.live_streaming_use_btn), useText.getPaint(), DensityUtils.dpToPx(46f), DensityUtils.dpToPx(4f));
        useText.setTextSize(TypedValue.COMPLEX_UNIT_SP, measureResult.first);
        useText.setText(measureResult.second);
    }

    public void setUseBtnClickListener(OnClickListener onClickListener) {
        // Unlike the claim label, this listener is set through ShopeeSdk.setClickListener with a
        // DrawClickListener built from this view, the listener and 1.
        ShopeeSdk.setClickListener(useText, new DrawClickListener(this, onClickListener, 1));
    }
}
