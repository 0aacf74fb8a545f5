/*
 * Holds one ApiService, built by ApiServiceProvider on first access and then reused.
 */
package com.dalveren.live.livestreaming.feature.product.clip

import androidx.lifecycle.MutableLiveData
import com.dalveren.live.livestreaming.base.mvvm.BaseRepository
import com.dalveren.live.livestreaming.base.mvvm.LoadState
import com.dalveren.live.livestreaming.network.service.ApiService

class ClipApiRepository(loadState: MutableLiveData<LoadState>) : BaseRepository() {

    /**
     * The lazy delegate runs this block once, synchronized by default, and returns the same
     * instance on every later read.
     */
    val apiService: ApiService by lazy {
        ApiServiceProvider().getApiService()
    }

}
