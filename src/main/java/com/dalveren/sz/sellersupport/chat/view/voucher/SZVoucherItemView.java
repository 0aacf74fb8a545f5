/*
 * Renders one voucher inside a chat message and switches the body among a loading spinner, a fail
 * text, and the voucher content with its action slot. bindData fills the title, the minimum-spend
 * line and the date line from a text map built by ChooseCoverArtCallback. The button methods each
 * pick one child of the SZVoucherItemButton to show. setDisabled checks whether bindData set a
 * start-time icon, so calling it before bindData leaves that icon in its enabled form.
 */
package com.dalveren.sz.sellersupport.chat.view.voucher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalveren.br.dfpluginshopee15.R;
import com.dalveren.sz.sellersupport.chat.data.entity.GetVoucherResponseEntity;
import com.dalveren.sz.sellersupport.chat.util.ChooseCoverArtCallback;
import com.dalveren.szconfigurationcenter.ConfigCenter;

import java.util.HashMap;
import java.util.Map;

public class SZVoucherItemView extends ChooseCoverArtViewModel {
    public TextView contentText;
    public TextView failText;
    public SZVoucherItemButton itemButton;
    public ProgressBar loadingProgress;
    public TextView titleText;
    public TextView validTillText;

    public SZVoucherItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.sz_generic_message_voucher_childview_item_view, this, true);
        this.titleText = (TextView) findViewById(R.id.tv_voucher_title);
        this.contentText = (TextView) findViewById(R.id.tv_voucher_content);
        this.validTillText = (TextView) findViewById(R.id.tv_valid_till);
        this.itemButton = (SZVoucherItemButton) findViewById(R.id.voucher_item_button);
        this.loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        this.failText = (TextView) findViewById(R.id.tv_fail);
        // Starting in the loading state hides the content and the fail text until a caller picks
        // showContent, showRetry or showError.
        showLoadingState();
    }

    @Override
    public final void bindData(GetVoucherResponseEntity getVoucherResponseEntity) {
        // Four keys are read: title, min_spend, use_from and valid_till. A missing key gives null,
        // which TextView.setText shows as empty.
        Map<String, String> texts = (HashMap<String, String>) ChooseCoverArtCallback.buildDisplayTexts(getVoucherResponseEntity);
        this.titleText.setText(texts.get("title"));
        this.contentText.setText(texts.get("min_spend"));
        // With no use_from the line shows valid_till with no icon and zero padding. Otherwise it
        // shows use_from with the start-time icon on the left. Clearing the icon and padding
        // matters because this view may have been bound before to a voucher that had a use_from
        // date.
        if (texts.get("use_from") == null || texts.get("use_from").isEmpty()) {
            this.validTillText.setText(texts.get("valid_till"));
            this.validTillText.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
            this.validTillText.setCompoundDrawablePadding(0);
            return;
        }
        this.validTillText.setText(texts.get("use_from"));
        this.validTillText.setCompoundDrawablesWithIntrinsicBounds(ConfigCenter.getDrawable(R.drawable.sz_generic_ic_start_time), (Drawable) null, (Drawable) null, (Drawable) null);
        this.validTillText.setCompoundDrawablePadding(ConfigCenter.getDimensionPixelSize(R.dimen.sz_generic_voucher_drawable_padding));
    }

    @Override
    public final void showActiveButton() {
        // Each button method sets all four children and leaves exactly one visible, so the result
        // never depends on the state before.
        this.itemButton.activeButton.setVisibility(View.VISIBLE);
        this.itemButton.useButtonLayout.setVisibility(View.GONE);
        this.itemButton.loadingImage.setVisibility(View.GONE);
        this.itemButton.stampImage.setVisibility(View.GONE);
    }

    @Override
    public final void showLoading() {
        this.itemButton.activeButton.setVisibility(View.GONE);
        this.itemButton.useButtonLayout.setVisibility(View.GONE);
        this.itemButton.loadingImage.setVisibility(View.VISIBLE);
        this.itemButton.stampImage.setVisibility(View.GONE);
    }

    @Override
    public final void showDeleted() {
        // Deleted, expired and redeemed differ only in the stamp drawable.
        this.itemButton.showStamp().stampImage.setImageDrawable(ConfigCenter.getDrawable(R.drawable.sz_generic_message_voucher_stamp_deleted));
    }

    @Override
    public final void showExpired() {
        this.itemButton.showStamp().stampImage.setImageDrawable(ConfigCenter.getDrawable(R.drawable.sz_generic_message_voucher_stamp_expired));
    }

    @Override
    public final void showRetry(View.OnClickListener onClickListener) {
        this.titleText.setVisibility(View.GONE);
        this.contentText.setVisibility(View.GONE);
        this.validTillText.setVisibility(View.GONE);
        this.itemButton.setVisibility(View.GONE);
        this.failText.setVisibility(View.VISIBLE);
        this.loadingProgress.setVisibility(View.GONE);
        String loadFail = ConfigCenter.getString(R.string.chat_voucher_load_fail_v2);
        String fullText = loadFail + ", " + ConfigCenter.getString(R.string.chat_retry_v2);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ConfigCenter.getColor(R.color.sz_generic_voucher_retry_text_color));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ConfigCenter.getColor(R.color.sz_generic_voucher_retry));
        SpannableString spannableString = new SpannableString(fullText);
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The first color covers the failure text, and the
        // second covers the comma, the space and the retry text. Example: an 11-character failure
        // text and a 5-character retry text give spans [0,11) and [11,18).
        spannableString.setSpan(foregroundColorSpan, 0, loadFail.length(), 33);
        spannableString.setSpan(foregroundColorSpan2, loadFail.length(), fullText.length(), 33);
        this.failText.setText(spannableString);
        // The whole fail text triggers the retry, not just the retry part.
        this.failText.setOnClickListener(onClickListener);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public final void showError() {
        this.titleText.setVisibility(View.GONE);
        this.contentText.setVisibility(View.GONE);
        this.validTillText.setVisibility(View.GONE);
        this.itemButton.setVisibility(View.GONE);
        this.failText.setVisibility(View.VISIBLE);
        this.loadingProgress.setVisibility(View.GONE);
        // Setting a click listener in showRetry also made failText clickable, so this turns clicks
        // off while that listener stays attached.
        this.failText.setClickable(false);
        this.failText.setText(ConfigCenter.getString(R.string.chat_voucher_error) + "\n" + ConfigCenter.getString(R.string.chat_voucher_cannotdisplay));
    }

    @Override
    public final void showRedeemed() {
        this.itemButton.showStamp().stampImage.setImageDrawable(ConfigCenter.getDrawable(R.drawable.sz_generic_message_voucher_stamp_redeemed));
    }

    @Override
    public final void showLoadingState() {
        this.titleText.setVisibility(View.GONE);
        this.contentText.setVisibility(View.GONE);
        this.validTillText.setVisibility(View.GONE);
        this.itemButton.setVisibility(View.GONE);
        this.failText.setVisibility(View.GONE);
        this.loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showContent() {
        // Only the button's own visibility is restored, not its inner children, so the slot shows
        // whatever the last button method chose.
        this.titleText.setVisibility(View.VISIBLE);
        this.contentText.setVisibility(View.VISIBLE);
        this.validTillText.setVisibility(View.VISIBLE);
        this.itemButton.setVisibility(View.VISIBLE);
        this.failText.setVisibility(View.GONE);
        this.loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public final void setDisabled(boolean z) {
        Drawable startIcon;
        if (z) {
            // Disabled uses the lighter color set and enabled restores the normal set, so a call
            // with false undoes a call with true.
            this.titleText.setTextColor(ConfigCenter.getColor(R.color.sz_generic_voucher_F6A696));
            this.contentText.setTextColor(ConfigCenter.getColor(R.color.sz_generic_voucher_909090));
            this.validTillText.setTextColor(ConfigCenter.getColor(R.color.sz_generic_voucher_BABABA));
        } else {
            this.titleText.setTextColor(ConfigCenter.getColor(R.color.sz_generic_voucher_EE4D2D));
            this.contentText.setTextColor(ConfigCenter.getColor(R.color.black87));
            this.validTillText.setTextColor(ConfigCenter.getColor(R.color.sz_generic_black54));
        }
        // Index 0 is the left drawable. Only when bindData put the start-time icon there is it
        // swapped for the matching enabled or disabled version.
        if (this.validTillText.getCompoundDrawables()[0] != null) {
            if (z) {
                startIcon = ConfigCenter.getDrawable(R.drawable.sz_generic_ic_start_time_disabled);
            } else {
                startIcon = ConfigCenter.getDrawable(R.drawable.sz_generic_ic_start_time);
            }
            this.validTillText.setCompoundDrawablesWithIntrinsicBounds(startIcon, (Drawable) null, (Drawable) null, (Drawable) null);
        } else {
            this.validTillText.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
        }
        SZVoucherItemButton sZVoucherItemButton = this.itemButton;
        if (z) {
            sZVoucherItemButton.activeButton.setBackgroundResource(R.drawable.sz_generic_message_voucher_item_button_rect_1_disabled);
        } else {
            sZVoucherItemButton.activeButton.setBackgroundResource(R.drawable.sz_generic_message_voucher_item_button_rect_1);
        }
        // Only the active button's background and clickability follow the flag; the use button is
        // left as it is.
        sZVoucherItemButton.activeButton.setClickable(!z);
    }

    @Override
    public final void showUseButton() {
        this.itemButton.useButtonLayout.setVisibility(View.VISIBLE);
        this.itemButton.activeButton.setVisibility(View.GONE);
        this.itemButton.loadingImage.setVisibility(View.GONE);
        this.itemButton.stampImage.setVisibility(View.GONE);
    }

    @Override
    public void setActiveButtonListener(@NonNull View.OnClickListener onClickListener) {
        this.itemButton.activeButton.setOnClickListener(new ActiveButtonClickListener(onClickListener));
    }

    @Override
    public void setActiveButtonText(@NonNull String str) {
        this.itemButton.activeButton.setText(str);
    }

    @Override
    public void setUseButtonListener(@NonNull View.OnClickListener onClickListener) {
        this.itemButton.useButton.setOnClickListener(new UseButtonClickListener(onClickListener));
    }

    @Override
    public void setUseButtonText(@NonNull String str) {
        this.itemButton.useButton.setText(str);
    }
}
