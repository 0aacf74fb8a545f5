package com.dalveren.sz.luckyvideo.mixtab2.impl.view.tab

import com.dalveren.sz.bizcommon.mixtab.`in`.MixTabInterface
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.MixTabV2DataHelper

/** The second mix tab's manager: starts its data when it starts. */
object MixTabV2TabManager : MixTabInterface {
    override fun init() {
        MixTabV2DataHelper.initData()
    }
}
