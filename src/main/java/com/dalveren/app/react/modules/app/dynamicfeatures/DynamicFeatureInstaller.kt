package com.dalveren.app.react.modules.app.dynamicfeatures

import android.app.Application
import com.google.android.play.core.splitcompat.SplitCompat

/**
 * Makes installed dynamic feature modules loadable in this process.
 */
object DynamicFeatureInstaller {
    @JvmStatic
    fun init(application: Application) {
        runCatching { SplitCompat.install(application) }
    }
}
