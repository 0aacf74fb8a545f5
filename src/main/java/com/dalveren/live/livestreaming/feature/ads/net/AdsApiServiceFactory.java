package com.dalveren.live.livestreaming.feature.ads.net;

import com.dalveren.live.network.ServiceProvider;

public final class AdsApiServiceFactory {
    private AdsApiServiceFactory() {
    }

    /** The ads API on the live server; null when no live server is set. */
    public static AdsApiService getInstance() {
        return ServiceProvider.create(AdsApiService.class);
    }
}
