package com.dalveren.sz.sellersupport.chat.view.voucher;

import android.view.View;

/**
 * Hands a tap on a voucher card's active button to the card's listener.
 */
public class ActiveButtonClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;

    public ActiveButtonClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
    }
}
