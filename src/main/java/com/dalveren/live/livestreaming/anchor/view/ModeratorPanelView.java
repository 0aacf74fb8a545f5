package com.dalveren.live.livestreaming.anchor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveren.live.livestreaming.feature.danmaku.entity.VoucherEntity;

/** The streamer's room panel above the comments: the voucher shown to the viewers, while one is. */
public class ModeratorPanelView extends LinearLayout {
    private final TextView voucherView;
    public VoucherEntity shownVoucher;

    public ModeratorPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        voucherView = new TextView(context);
        voucherView.setVisibility(GONE);
        addView(voucherView);
    }

    /** Shows the voucher; the end time and place are -1 when the voucher has none. */
    public void showVoucher(VoucherEntity voucher, long endTime, int location) {
        shownVoucher = voucher;
        voucherView.setText(voucher.getVoucher_code());
        voucherView.setVisibility(VISIBLE);
    }

    public void hideVoucher() {
        shownVoucher = null;
        voucherView.setVisibility(GONE);
    }
}
