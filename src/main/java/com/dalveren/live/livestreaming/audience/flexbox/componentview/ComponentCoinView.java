package com.dalveren.live.livestreaming.audience.flexbox.componentview;

import android.content.Context;

import com.dalveren.live.livestreaming.audience.coin.view.CoinView;

/** The coins box as a component of the column (the {@code live_flexbox} experiment's). */
public class ComponentCoinView extends CoinView {
    public ComponentCoinView(Context context) {
        super(context);
    }
}
