package com.dalveren.live.livestreaming.anchor.coin;

import android.content.Context;
import android.util.AttributeSet;

import com.dalveren.live.livestreaming.audience.coin.view.CoinView;

/** The coins box the streamer's own room shows (the coins the streamer hands out). */
public class AnchorCoinView extends CoinView {
    public AnchorCoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
