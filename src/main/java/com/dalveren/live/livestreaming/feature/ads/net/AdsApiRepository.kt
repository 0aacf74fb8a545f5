/*
 * Exposes the ads API service for callers to build requests on. It is fetched from the factory
 * only on first read.
 */
package com.dalveren.live.livestreaming.feature.ads.net

import androidx.lifecycle.MutableLiveData
import com.dalveren.live.livestreaming.base.mvvm.BaseRepository
import com.dalveren.live.livestreaming.base.mvvm.LoadState

class AdsApiRepository(loadState: MutableLiveData<LoadState>) : BaseRepository() {

    val apiService by lazy(AdsApiServiceFactory::getInstance)

}
