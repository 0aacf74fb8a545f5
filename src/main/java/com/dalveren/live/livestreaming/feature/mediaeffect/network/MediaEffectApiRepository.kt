/*
 * Supplies media-effect callers with one ApiService from ServiceProvider, built on the first
 * getApiService call and reused afterwards by this repository instance.
 */
package com.dalveren.live.livestreaming.feature.mediaeffect.network

import androidx.lifecycle.MutableLiveData
import com.dalveren.live.livestreaming.base.mvvm.BaseRepository
import com.dalveren.live.livestreaming.base.mvvm.LoadState
import com.dalveren.live.livestreaming.network.service.ApiService
import com.dalveren.live.network.ServiceProvider

class MediaEffectApiRepository(loadState: MutableLiveData<LoadState>) : BaseRepository() {

    private val apiService: Lazy<ApiService> = lazy { ServiceProvider.create(ApiService::class.java) }

    /**
     * Every call returns the same lazily created instance.
     */
    fun getApiService() = apiService.value
}
