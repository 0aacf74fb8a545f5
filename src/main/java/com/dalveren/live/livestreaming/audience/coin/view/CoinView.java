/*
 * A coin box for the room's column whose single text child is built in code rather than from a
 * layout. It starts hidden; setCoins writes the formatted count into the text and shows the box
 * only for a positive count.
 */
package com.dalveren.live.livestreaming.audience.coin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.audience.flexbox.BoxView;

/** The viewer's coins box of the room's column: the coins the room gives, hidden while there are none. */
public class CoinView extends BoxView {
    public final TextView tvCoins;
    public long coins;

    public CoinView(Context context) {
        this(context, null);
    }

    public CoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvCoins = new TextView(context);
        tvCoins.setTextColor(0xFF000000);
        tvCoins.setGravity(Gravity.CENTER);
        // Six dp turned into pixels by the screen density and truncated to int; at density 2.75
        // this gives 16.5, so 16 px on each side.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        tvCoins.setPadding(padding, padding, padding, padding);
        addView(tvCoins);
        setBackgroundColor(0xFFFFB300);
        // No listener can be set during construction, so this first hide notifies no one.
        super.setVisibility(GONE);
    }

    public void setCoins(long coins) {
        this.coins = coins;
        tvCoins.setText(getResources().getString(R.string.live_streaming_coins_count, coins));
        // The text is updated even for zero, so it is already correct when a later positive count
        // shows the box. BoxView.setVisibility tells its listener on every call, even when the
        // visibility does not change.
        setVisibility(coins > 0 ? VISIBLE : GONE);
    }
}
