package com.dalveren.live.livestreaming.anchor.polling.card.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/** Keeps the touches on the poll card from reaching the streamer's page beneath it. */
public final class PollingCardTouchListener implements View.OnTouchListener {
    public static final PollingCardTouchListener INSTANCE = new PollingCardTouchListener();

    private PollingCardTouchListener() {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
