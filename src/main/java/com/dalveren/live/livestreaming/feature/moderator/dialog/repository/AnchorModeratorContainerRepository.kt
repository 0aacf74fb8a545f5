/*
 * Hands moderator dialog code one ModeratorApiService from ServiceProvider, created on the first
 * getApiService call and kept for this repository's lifetime.
 */
package com.dalveren.live.livestreaming.feature.moderator.dialog.repository

import androidx.lifecycle.MutableLiveData
import com.dalveren.live.livestreaming.base.mvvm.BaseRepository
import com.dalveren.live.livestreaming.base.mvvm.LoadState
import com.dalveren.live.livestreaming.feature.moderator.network.ModeratorApiService
import com.dalveren.live.network.ServiceProvider

class AnchorModeratorContainerRepository(state: MutableLiveData<LoadState>) : BaseRepository() {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
     * service.
     */
    private val apiService: Lazy<ModeratorApiService> = lazy { ServiceProvider.create(ModeratorApiService::class.java) }

    fun getApiService() = apiService.value
}
