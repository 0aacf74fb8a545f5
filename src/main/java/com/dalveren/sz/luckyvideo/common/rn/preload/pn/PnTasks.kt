package com.dalveren.sz.luckyvideo.common.rn.preload.pn

import com.dalveren.sz.bizcommon.logger.Logger2

/** The video tab's tasks run on the provider's stages. */
object PnTasks {
    @JvmField
    val FOREGROUND_TASK = Runnable { Logger2.info("PnTasks", "foreground") }

    @JvmField
    val SDK_INIT_TASK = Runnable { Logger2.info("PnTasks", "sdk init") }
}
