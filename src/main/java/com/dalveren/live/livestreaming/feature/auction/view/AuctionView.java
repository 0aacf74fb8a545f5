/*
 * Builds an auction card's content from a layout and shows one of three parts at a time: the rule
 * text, the count-down timer or the result view. setRule, showInProgress and showResult each set
 * all three visibilities, so any of them moves the card to its state whatever it showed before.
 * The getters hand out the timer, result view and button so that the caller fills them itself.
 */
package com.dalveren.live.livestreaming.feature.auction.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveren.br.R;

/**
 * An auction card's content: its rule, the bidding count-down or the result, and the action button.
 */
public class AuctionView extends LinearLayout {
    private final TextView ruleText;
    private final AuctionCountDownTimerView timerView;
    private final AuctionResultView resultView;
    private final AuctionProgressButton progressBtn;

    public AuctionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Passing this card as the root attaches the layout's views to it, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.live_streaming_layout_auction_view, this);
        ruleText = findViewById(R.id.tv_rule);
        timerView = findViewById(R.id.timer_view);
        resultView = findViewById(R.id.result_view);
        progressBtn = findViewById(R.id.progress_btn);
    }

    public AuctionProgressButton getProgressBtn() {
        return progressBtn;
    }

    public AuctionCountDownTimerView getTimerView() {
        return timerView;
    }

    public AuctionResultView getResultView() {
        return resultView;
    }

    public void setRule(String rule) {
        ruleText.setText(rule);
        ruleText.setVisibility(VISIBLE);
        timerView.setVisibility(GONE);
        resultView.setVisibility(GONE);
    }

    /** Bidding: the count-down in place of the rule. */
    public void showInProgress() {
        ruleText.setVisibility(GONE);
        timerView.setVisibility(VISIBLE);
        resultView.setVisibility(GONE);
    }

    public void showResult() {
        ruleText.setVisibility(GONE);
        timerView.setVisibility(GONE);
        resultView.setVisibility(VISIBLE);
    }
}
