package com.dalveren.live.livestreaming.util;

import android.graphics.drawable.Drawable;

import com.dalveren.br.R;

/** The live room's backgrounds. */
public final class BackgroundUtils {
    private BackgroundUtils() {
    }

    /** What a cube pager shows behind its pages. */
    public static Drawable createPagerBackground() {
        return ResourceUtils.getDrawable(R.color.color_live_streaming_cube_pager_bg);
    }
}
