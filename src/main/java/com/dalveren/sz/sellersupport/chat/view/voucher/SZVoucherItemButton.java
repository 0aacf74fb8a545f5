/*
 * Holds one voucher action slot, which stacks an active button, a use-button layout, a loading
 * image and a stamp image in one FrameLayout. Callers show one child by setting the others to
 * GONE, and showStamp does this for the stamp. The constructor inflates the layout into this frame
 * and caches the children.
 */
package com.dalveren.sz.sellersupport.chat.view.voucher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalveren.br.dfpluginshopee15.R;

public class SZVoucherItemButton extends FrameLayout {
    public static final int DEFAULT_STYLE = 0;
    public TextView activeButton;
    public View useButtonLayout;
    public TextView useButton;
    public ImageView loadingImage;
    public ImageView stampImage;

    public SZVoucherItemButton(@NonNull Context context, AttributeSet attributeSet) {
        // Passing 0 as the default style attribute means no theme style is applied beyond the XML
        // attributes.
        super(context, attributeSet, 0);
        // attachToRoot true makes the inflated views children of this frame and returns this
        // frame, so the lookups below search it.
        View inflate = LayoutInflater.from(context).inflate(R.layout.sz_generic_message_voucher_childview_item_button, this, true);
        this.activeButton = (TextView) inflate.findViewById(R.id.tv_active_btn);
        this.useButtonLayout = inflate.findViewById(R.id.fl_use_btn);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_stamp_claimed);
        this.useButton = (TextView) inflate.findViewById(R.id.tv_use_btn);
        this.loadingImage = (ImageView) inflate.findViewById(R.id.iv_loading);
        this.stampImage = (ImageView) inflate.findViewById(R.id.iv_stamp);
    }

    /**
     * Hides the other three children and shows the stamp. It
     * returns this so the caller can set the stamp drawable in the same chain.
     */
    public final SZVoucherItemButton showStamp() {
        this.activeButton.setVisibility(View.GONE);
        this.useButtonLayout.setVisibility(View.GONE);
        this.loadingImage.setVisibility(View.GONE);
        this.stampImage.setVisibility(View.VISIBLE);
        return this;
    }
}
