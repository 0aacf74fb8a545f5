/*
 * The abstract FrameLayout holds no state. It only declares how a voucher card takes its data,
 * switches between states, and wires its active and use buttons, and subclasses carry it all out.
 */
package com.dalveren.sz.sellersupport.chat.view.voucher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dalveren.sz.sellersupport.chat.data.entity.GetVoucherResponseEntity;

/**
 * A voucher card of the seller chat: its content, its loading, retry and error states, and its
 * action button's states.
 */
public abstract class ChooseCoverArtViewModel extends FrameLayout {

    /**
     * The two-argument constructor lets subclasses be inflated from layout XML.
     */
    public ChooseCoverArtViewModel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public abstract void bindData(GetVoucherResponseEntity voucher);

    public abstract void showActiveButton();

    public abstract void showLoading();

    public abstract void showDeleted();

    public abstract void showExpired();

    /**
     * The listener receives taps on the retry control.
     */
    public abstract void showRetry(View.OnClickListener onClickListener);

    public abstract void showError();

    public abstract void showRedeemed();

    public abstract void showLoadingState();

    public abstract void showContent();

    public abstract void setDisabled(boolean disabled);

    public abstract void showUseButton();

    /**
     * The listener receives taps on the active button.
     */
    public abstract void setActiveButtonListener(View.OnClickListener onClickListener);

    public abstract void setActiveButtonText(String text);

    /**
     * The listener receives taps on the use button.
     */
    public abstract void setUseButtonListener(View.OnClickListener onClickListener);

    public abstract void setUseButtonText(String text);
}
