package com.dalveren.sz.luckyvideo.mixtab2.impl.base

import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.sz.bizcommon.mixtab.`in`.MixTabInstance

/** The second mix tab's host, when one is registered. */
object MixTabHolder {
    @JvmStatic
    fun host(): MixTabInstance? = ServiceRouter.getService(MixTabInstance::class.java)
}
