package com.dalveren.leego.render.common.prefetch

import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs

/**
 * Logs of image prefetching, written only while DRE's logs are on.
 */
object PrefetchLog {

    fun log(tag: String, message: String) {
        if (DRELogger.isLogEnable) {
            Logs.t(tag).d(message)
        }
    }
}
