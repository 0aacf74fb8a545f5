/*
 * Fetches one session's ad info by handing the service call for that session to
 * NetworkRequestHelper, passing the repository and the caller's success and failure callbacks
 * along with it.
 */
package com.dalveren.live.livestreaming.feature.ad

import androidx.lifecycle.MutableLiveData
import com.dalveren.live.livestreaming.base.mvvm.BaseRepository
import com.dalveren.live.livestreaming.base.mvvm.LoadState
import com.dalveren.live.livestreaming.base.network.NetworkRequestHelper
import com.dalveren.live.livestreaming.feature.ad.entity.AdInfoEntity
import com.dalveren.live.network.NetworkException

class AdRepository(loadState:MutableLiveData<LoadState>) :BaseRepository(){

    /**
     * The service comes from the factory's getInstance on first access, so none is obtained until
     * getAd first runs.
     */
    private val apiService: AdRepositoryService by lazy (AdRepositoryServiceFactory::getInstance)

    /** The session's ad from the live server (the server must be set). */
    fun getAd(sessionId: Long, onSuccess: (AdInfoEntity) -> Unit, onFailure: (NetworkException) -> Unit) {
        NetworkRequestHelper.getSimpleRequest(this, apiService.getAd(sessionId), onSuccess, onFailure)
    }
}
