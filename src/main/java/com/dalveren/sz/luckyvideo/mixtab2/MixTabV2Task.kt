package com.dalveren.sz.luckyvideo.mixtab2

import com.dalveren.sz.luckyvideo.mixtab2.impl.data.MixTabV2DataHelper

/** Run one second after SDK init: starts the second mix tab's data when it is on. */
object MixTabV2Task : () -> Unit {
    override fun invoke() {
        if (androidx.core.f.o() && MixTabV2Config.isEnabled()) {
            MixTabV2DataHelper.initData()
        }
    }
}
