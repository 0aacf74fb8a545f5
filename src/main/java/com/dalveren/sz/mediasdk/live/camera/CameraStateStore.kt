package com.dalveren.sz.mediasdk.live.camera

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * What the live camera is to do once it is back: pending states and options by name, and the
 * runnables waiting for a state (e.g. "switchCamera"); a recovered camera runs its runnables.
 */
object CameraStateStore {
    @JvmField
    var perfEntry: IAFz3z? = null

    val INSTANCE: CameraStateStore
        get() = this

    @JvmField
    val pendingStates = ConcurrentHashMap<String, Any>()

    @JvmField
    val pendingOptions = ConcurrentHashMap<String, Any>()

    @JvmField
    val stateRunnables = ConcurrentHashMap<String, Runnable>()

    @JvmStatic
    fun onCameraRecovered() {
        MediaLogger.debug("SSZLiveCameraStateStore", "onCameraRecovered ${stateRunnables.keys}")
        val runnables = ArrayList<Runnable>()
        stateRunnables.keys.forEach { key -> stateRunnables.remove(key)?.let { runnables.add(it) } }
        runnables.forEach { it.run() }
    }
}
