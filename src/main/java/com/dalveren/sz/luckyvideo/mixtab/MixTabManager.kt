package com.dalveren.sz.luckyvideo.mixtab

import com.dalveren.sz.bizcommon.mixtab.`in`.MixTabInterface
import com.dalveren.sz.luckyvideo.common.mixtab.common.MixLogger

/** The first mix tab's manager: makes the shared controller when it starts. */
class MixTabManager : MixTabInterface {
    override fun init() {
        MixLogger.info("MixTabManagerImpl", "init")
        MixTabControllerProvider.create()
    }
}
