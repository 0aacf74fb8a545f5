package com.dalveren.live.livestreaming.anchor.coin;

import android.content.Context;
import android.util.AttributeSet;

import com.dalveren.live.livestreaming.audience.coin.view.CoinView;

/** The coins box's guide for the streamer, shown in its place until coins are set up. */
public class AnchorCoinGuidanceView extends CoinView {
    public AnchorCoinGuidanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
