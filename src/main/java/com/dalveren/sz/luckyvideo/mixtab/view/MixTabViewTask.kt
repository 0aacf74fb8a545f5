package com.dalveren.sz.luckyvideo.mixtab.view

import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.luckyvideo.nativeplayer.activity.NativePlayerActivity

/** Posted once the feed player page's views are laid out (kind 1). */
class MixTabViewTask(private val activity: NativePlayerActivity, private val kind: Int) : Runnable {
    override fun run() {
        Logger2.info("MixTabViewTask", "laid out ${activity.getPageType()} kind $kind")
    }
}
