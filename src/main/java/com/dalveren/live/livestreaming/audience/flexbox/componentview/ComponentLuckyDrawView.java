package com.dalveren.live.livestreaming.audience.flexbox.componentview;

import android.content.Context;

import com.dalveren.live.livestreaming.audience.luckydraw.LegacyLuckyDrawView;

/** The lucky-draw box as a component of the column (the {@code live_flexbox} experiment's). */
public class ComponentLuckyDrawView extends LegacyLuckyDrawView {
    public ComponentLuckyDrawView(Context context) {
        super(context);
    }
}
