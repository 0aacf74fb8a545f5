package com.dalveren.sz.mediasdk.editpage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig

/**
 * What every edit page's view model knows: the page and sub-page it reports under, the job's global
 * config, and the job and business taken from it.
 */
open class BaseEditPageViewModel(
    val pageName: String,
    val subPageName: String,
    val globalConfig: SSZMediaGlobalConfig
) : ViewModel() {
    val jobId: String? = globalConfig.jobId

    val businessId: String? = globalConfig.generalConfig.businessId

    /** Whether the GIF stickers of the panels play. */
    val stickerGifState = MutableLiveData<Boolean>()
}
