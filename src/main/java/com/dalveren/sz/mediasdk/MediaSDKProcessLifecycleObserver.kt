package com.dalveren.sz.mediasdk

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Watches the process's lifecycle for the media SDK and tells its listeners when the app comes to
 * the foreground or goes to the background. One instance, in [Holder.INSTANCE].
 */
class MediaSDKProcessLifecycleObserver private constructor() : DefaultLifecycleObserver {
    @Volatile
    var listeners: MutableList<DefaultLifecycleObserver> = ArrayList()

    override fun onStart(owner: LifecycleOwner) {
        listeners.toList().forEach { it.onStart(owner) }
    }

    override fun onStop(owner: LifecycleOwner) {
        listeners.toList().forEach { it.onStop(owner) }
    }

    object Holder {
        @JvmField
        val INSTANCE = MediaSDKProcessLifecycleObserver()
    }
}
