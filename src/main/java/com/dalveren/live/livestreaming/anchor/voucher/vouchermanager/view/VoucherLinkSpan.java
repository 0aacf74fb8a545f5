package com.dalveren.live.livestreaming.anchor.voucher.vouchermanager.view;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

/** Draws a picture (a tag or a link mark, already given its bounds) in place of its text, centred on the line. */
public class VoucherLinkSpan extends ImageSpan {
    public VoucherLinkSpan(Drawable drawable) {
        super(drawable, DynamicDrawableSpan.ALIGN_CENTER);
    }
}
