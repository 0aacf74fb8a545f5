/*
 * The add-music button for the camera page, built in code as a vertical layout. The top row holds
 * the add icon, a hidden spinner, a hidden divider and a single-line title. Below it are a tip
 * arrow and a tip text, both hidden at first. Other code changes what shows through the public
 * views, setTitle, setDivVisible and hideTipTask.
 */
package com.dalveren.sz.mediasdk.ui.view.music;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalveren.br.R;

/**
 * The take page's "add music" button: an add icon, or a spinner while music loads, beside the
 * title (the music's name once chosen, after a divider), with a tip under it that hides itself.
 */
public class MusicAddButton extends LinearLayout {

    public final ImageView addIcon;
    public final ProgressBar loadingView;
    public final View divView;
    public final TextView titleView;
    public final View tipArrow;
    public final TextView tipView;
    /**
     * A single instance, so the same object can be posted to hide the tip and later removed from a
     * queue.
     */
    public final Runnable hideTipTask = new Runnable() {
        @Override
        public void run() {
            tipArrow.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
        }
    };

    public MusicAddButton(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addIcon = new ImageView(context);
        addIcon.setImageResource(R.drawable.media_sdk_ic_music_default);
        row.addView(addIcon);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        // The spinner is fixed at 16 dp square so it takes about the icon's place while hidden
        // icons swap.
        row.addView(loadingView, new LayoutParams(dp(16), dp(16)));
        divView = new View(context);
        divView.setBackgroundColor(Color.WHITE);
        divView.setVisibility(View.GONE);
        // The divider is a 1 by 12 dp line with 6 dp of space on each side.
        LayoutParams divParams = new LayoutParams(dp(1), dp(12));
        divParams.leftMargin = dp(6);
        divParams.rightMargin = dp(6);
        row.addView(divView, divParams);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setText(R.string.media_sdk_btn_name_add_music);
        row.addView(titleView);
        addView(row);
        tipArrow = new View(context);
        tipArrow.setBackgroundColor(Color.WHITE);
        tipArrow.setVisibility(View.GONE);
        addView(tipArrow, new LayoutParams(dp(8), dp(4)));
        tipView = new TextView(context);
        tipView.setTextColor(Color.BLACK);
        tipView.setBackgroundColor(Color.WHITE);
        tipView.setVisibility(View.GONE);
        addView(tipView);
    }

    /**
     * Converts dp to pixels, rounded. For example, at a density of 2.75, dp(16) gives 44 and dp(1)
     * gives 3.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** The divider between the icon and a chosen music's name. */
    public void setDivVisible(boolean visible) {
        divView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
