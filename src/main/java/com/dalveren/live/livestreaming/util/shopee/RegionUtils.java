package com.dalveren.live.livestreaming.util.shopee;

import com.dalveren.live.livewrapper.LiveWrapperConstants;

/** The region the app runs in. */
public final class RegionUtils {
    private RegionUtils() {
    }

    public static String getRegion() {
        return LiveWrapperConstants.getRegion();
    }
}
