/*
 * Obfuscated class (no published library holds it): a tap on the streamer's auction result (the card's action area) goes to the
 * card's listener with the count-down the result stays for.
 */
package com.dalveren.live.livestreaming.anchor.auction;

import android.view.View;

public final class c implements View.OnClickListener {
    private final AnchorAuctionCardView card;
    private final long countdown;

    public c(AnchorAuctionCardView card, long countdown) {
        this.card = card;
        this.countdown = countdown;
    }

    @Override
    public void onClick(View v) {
        if (card.listener != null) {
            card.listener.onResultClick(countdown);
        }
    }
}
