package com.dalveren.luban.common.lifecircle

import android.app.Application
import com.dalveren.luban.common.utils.context.AppContext

/** Registers Luban's activity lifecycle callbacks on the application that Luban was started with. */
object LifecycleRegistry {
    @JvmStatic
    fun register(callbacks: Application.ActivityLifecycleCallbacks) {
        (AppContext.context?.applicationContext as Application).registerActivityLifecycleCallbacks(callbacks)
    }
}
