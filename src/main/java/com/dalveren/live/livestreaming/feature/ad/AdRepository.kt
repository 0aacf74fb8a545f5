package com.dalveren.live.livestreaming.feature.ad

import androidx.lifecycle.MutableLiveData
import com.dalveren.live.livestreaming.base.mvvm.BaseRepository
import com.dalveren.live.livestreaming.base.mvvm.LoadState

class AdRepository(loadState:MutableLiveData<LoadState>) :BaseRepository(){

    /**
     * The service comes from the factory on first access, not at construction. By default, lazy
     * synchronizes that first call.
     */
    private val apiService: AdRepositoryService by lazy (AdRepositoryServiceFactory::getInstance)
}
