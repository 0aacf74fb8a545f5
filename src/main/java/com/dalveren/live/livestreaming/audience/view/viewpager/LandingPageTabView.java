package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.dalveren.live.livestreaming.base.streamingmode.StreamingMode;

/** The full-screen room's first tab, the live landing page: the room it shows in and its tracking params. */
public class LandingPageTabView extends FrameLayout {
    public StreamingMode streamingMode = StreamingMode.IN_HOMEPAGE;
    public JsonArray trackingParams = new JsonArray();
    public Activity activity;

    public LandingPageTabView(Context context) {
        super(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
