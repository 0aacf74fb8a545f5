package com.dalveren.sz.luckyvideo.publishvideo.publish.data;

import androidx.annotation.Keep;

/** Whether a post is made as an affiliate of the products it shows. */
@Keep
public class AffiliateInfo {
    private boolean affiliate;

    public boolean isAffiliate() {
        return affiliate;
    }
}
