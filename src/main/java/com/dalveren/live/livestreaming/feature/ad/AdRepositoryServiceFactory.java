package com.dalveren.live.livestreaming.feature.ad;

import com.dalveren.live.network.ServiceProvider;

public final class AdRepositoryServiceFactory {
    private AdRepositoryServiceFactory() {
    }

    /** The ad API on the live server; null when no live server is set. */
    public static AdRepositoryService getInstance() {
        return ServiceProvider.create(AdRepositoryService.class);
    }
}
