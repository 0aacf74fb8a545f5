package com.dalveren.live.livestreaming.feature.danmaku.scroll;

import android.view.animation.PathInterpolator;

/** An easing curve: the cubic Bézier from (0, 0) to (1, 1) through (x1, y1) and (x2, 1). */
public class ScrollConfig extends PathInterpolator {
    public ScrollConfig(float x1, float y1, float x2) {
        super(x1, y1, x2, 1f);
    }
}
