package com.dalveren.app.ui.auth2.signup.existeduser.v1;

import android.view.View;

import com.dalveren.live.livestreaming.anchor.polling.card.AnchorPollingCardPresenter;
import com.dalveren.live.livestreaming.anchor.polling.card.view.LiveStreamingAnchorPollingCardView;

/**
 * One click listener for several owners, told apart by a case number, as the compiler merges click lambdas.
 * Case 3: the poll card's terminate button ends a running poll, and the card shows it finished. Cases whose owners
 * are not built do nothing.
 */
public final class ExistingUserSignupClickListener implements View.OnClickListener {
    private final Object owner;
    private final int type;

    public ExistingUserSignupClickListener(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 3) {
            LiveStreamingAnchorPollingCardView card = (LiveStreamingAnchorPollingCardView) owner;
            AnchorPollingCardPresenter presenter = card.presenter;
            if (presenter != null && !presenter.isEnded()) {
                presenter.ended = true;
                card.updateCardState(presenter.state, true);
            }
        }
    }
}
