package com.dalveren.live.livestreaming.feature.ad.entity;

import androidx.annotation.Keep;

/** A user's ad state, kept with the time it was last updated. */
@Keep
public class AdEntity {
    public long lastUpdateTime;
}
