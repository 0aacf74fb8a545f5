package com.dalveren.live.livestreaming.feature.ad.entity;

import androidx.annotation.Keep;

/** The room's ad, as the live server gives it. */
@Keep
public class AdInfoEntity {
    public long ad_id;
    public String title = "";
    public String image_url = "";
    public String link = "";
}
