package com.dalveren.live.livewrapper.network.preload

import com.dalveren.live.livewrapper.network.PreRequestBodyModel
import com.dalveren.live.livewrapper.provider.SZLiveServiceHelper

/** Hears the live tab's pre-request: its data with the request's id and type, or its failure. */
interface ChooseCoverArtCallback : SZLiveServiceHelper.PreRequestListener {
    fun onPreRequestSuccess(requestId: String?, model: PreRequestBodyModel, type: Int)

    fun onPreRequestFailed()
}
