package com.dalveren.sz.sellersupport.chat.view.voucher;

import android.view.View;

/**
 * Hands a tap on a voucher card's use button to the card's listener.
 */
public class UseButtonClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;

    public UseButtonClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
    }
}
