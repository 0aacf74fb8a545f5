package com.dalveren.luban.module.rncrash2.business

import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.sz.szthreadkit.ThreadKitConfig

/** Whether RN crashes of the newer layout are collected, and whether the crashing thread's stack goes with them. */
object RnCrash2Reporter {
    val enabled: Boolean
        get() = ThreadKitConfig.rnCrash2Enabled

    val captureThread: Boolean
        get() = CcmsConfig.getRnCrash2Config()?.recordNativeThreads == true
}
