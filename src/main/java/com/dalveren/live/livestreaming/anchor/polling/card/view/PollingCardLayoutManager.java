package com.dalveren.live.livestreaming.anchor.polling.card.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The poll card's options, one under the other. */
public class PollingCardLayoutManager extends LinearLayoutManager {
    public PollingCardLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
