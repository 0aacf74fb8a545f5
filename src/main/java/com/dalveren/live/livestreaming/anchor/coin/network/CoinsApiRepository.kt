/*
 * Repository that carries a load-state LiveData and exposes a coins API service built by the
 * shared service factory.
 */
package com.dalveren.live.livestreaming.anchor.coin.network

import androidx.lifecycle.MutableLiveData
import com.dalveren.live.livestreaming.base.mvvm.BaseRepository
import com.dalveren.live.livestreaming.base.mvvm.LoadState
import com.dalveren.live.livestreaming.network.service.ServiceFactory

class CoinsApiRepository(val loadState: MutableLiveData<LoadState>) : BaseRepository() {

    /**
     * Created on first access, then reused for later calls.
     */
    val apiService: CoinsApiService by lazy {
        ServiceFactory.getInstance()
            .create(CoinsApiService::class.java)
    }

}
