package com.dalveren.sz.luckyvideo.common.mixtab.preload

import com.dalveren.sz.luckyvideo.common.mixtab.preload.coldstart.MixTabColdStartLoader
import com.dalveren.sz.luckyvideo.common.rn.preload.BootScheduler

/** The mix tab's boot preload: a cold-start load once the boot window has passed. */
object MixTabPreloadScheduler : BootScheduler(Runnable { MixTabColdStartLoader().startLoader(true) })
