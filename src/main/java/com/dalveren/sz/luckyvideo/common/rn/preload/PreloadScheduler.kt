package com.dalveren.sz.luckyvideo.common.rn.preload

import com.dalveren.sz.luckyvideo.common.rn.preload.coldstart.ColdStartLoader
import com.dalveren.sz.luckyvideo.common.rn.preload.service.PreloadService

/** The video tab's boot preload: a cold-start load once the boot window has passed. */
object PreloadScheduler : BootScheduler(Runnable {
    ColdStartLoader(PreloadService.StartType.COLD_START).startLoader(true)
})
