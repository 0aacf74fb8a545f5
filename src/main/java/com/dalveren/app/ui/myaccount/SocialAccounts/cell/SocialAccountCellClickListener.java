package com.dalveren.app.ui.myaccount.SocialAccounts.cell;

import android.view.View;

import com.dalveren.live.livestreaming.anchor.polling.card.view.LiveStreamingAnchorPollingCardView;

/**
 * One click listener for several owners, told apart by a case number, as the compiler merges click lambdas.
 * Case 2: the poll card's icon unfolds the options. Cases whose owners are not built do nothing.
 */
public final class SocialAccountCellClickListener implements View.OnClickListener {
    private final Object owner;
    private final int type;

    public SocialAccountCellClickListener(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 2) {
            ((LiveStreamingAnchorPollingCardView) owner).updateCardView();
        }
    }
}
