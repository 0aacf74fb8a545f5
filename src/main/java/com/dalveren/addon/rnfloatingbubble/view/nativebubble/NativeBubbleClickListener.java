package com.dalveren.addon.rnfloatingbubble.view.nativebubble;

import android.view.View;

import com.dalveren.live.livestreaming.anchor.polling.card.view.LiveStreamingAnchorPollingCardView;

/**
 * One click listener for several owners, told apart by a case number, as the compiler merges click lambdas.
 * Case 4: the poll card's collapse button folds the options into the icon. Cases whose owners are not built do
 * nothing.
 */
public final class NativeBubbleClickListener implements View.OnClickListener {
    private final Object owner;
    private final int type;

    public NativeBubbleClickListener(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 4) {
            ((LiveStreamingAnchorPollingCardView) owner).updateCardView();
        }
    }
}
