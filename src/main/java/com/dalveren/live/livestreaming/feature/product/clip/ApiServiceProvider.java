package com.dalveren.live.livestreaming.feature.product.clip;

import com.dalveren.live.livestreaming.network.service.ApiService;
import com.dalveren.live.network.ServiceProvider;

/** Hands the clips their live server API. */
public final class ApiServiceProvider {
    /** The API; null when no live server is set. */
    public ApiService getApiService() {
        return ServiceProvider.create(ApiService.class);
    }
}
