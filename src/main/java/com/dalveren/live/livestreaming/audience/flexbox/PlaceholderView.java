package com.dalveren.live.livestreaming.audience.flexbox;

import android.content.Context;

/** An empty box (the place beside the column where panels show). */
public class PlaceholderView extends BoxView {
    public PlaceholderView(Context context) {
        super(context, null);
    }
}
