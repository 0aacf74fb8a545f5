/*
 * Fetches the anchor's moderator settings by passing the get_moderator_setting member of a lazily
 * built ModeratorApiService to NetworkRequestHelper.getSimpleRequest, with this repository as the
 * first argument. Results reach the caller only through its two callbacks.
 */
package com.dalveren.live.livestreaming.feature.moderator.dialog.repository

import androidx.lifecycle.MutableLiveData
import com.dalveren.live.livestreaming.base.mvvm.BaseRepository
import com.dalveren.live.livestreaming.base.mvvm.LoadState
import com.dalveren.live.livestreaming.base.network.NetworkRequestHelper
import com.dalveren.live.livestreaming.feature.moderator.dialog.bean.ModeratorSettingBean
import com.dalveren.live.livestreaming.feature.moderator.network.ModeratorApiService
import com.dalveren.live.network.NetworkException
import com.dalveren.live.network.ServiceProvider

class AnchorModeratorSettingRepository(state: MutableLiveData<LoadState>) : BaseRepository() {

    private val apiService: Lazy<ModeratorApiService> = lazy { ServiceProvider.create(ModeratorApiService::class.java) }

    fun loadSettings(onSuccess: (ModeratorSettingBean) -> Unit,
                     onFailure: (NetworkException) -> Unit) {
        // Reading apiService.value here creates the service on the first load; the wrapper lambdas
        // pass the ModeratorSettingBean or NetworkException on unchanged.
        NetworkRequestHelper.getSimpleRequest(this,
            apiService.value.get_moderator_setting,
            onSuccess = {
                onSuccess(it)
            },
            onFailure = {
                onFailure(it)
            })
    }

}
