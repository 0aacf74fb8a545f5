package com.dalveren.sz.luckyvideo.common.mixtab

import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.sz.bizcommon.mixtab.`in`.MixTabLiveService

/** The live side of the mix tab, when the live module registered it. */
object MixTabLiveServiceProvider {
    @JvmStatic
    fun getLiveService(): MixTabLiveService? = ServiceRouter.getService(MixTabLiveService::class.java)
}
