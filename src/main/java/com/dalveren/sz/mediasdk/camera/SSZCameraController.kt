package com.dalveren.sz.mediasdk.camera

import android.app.Activity
import android.view.View
import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig

/**
 * The take page's camera over its preview view. The camera device itself is outside this program:
 * the controller keeps the state the page reads (prepared, open, which lens) and tells its callback.
 */
class SSZCameraController(
    val activity: Activity,
    val cameraView: View?,
    val config: SSZMediaGlobalConfig,
    val effectStrategy: EffectStrategy
) {
    /** The camera as the take fragment hears it. */
    class CrossCamera {
        @JvmField
        var callback: Callback? = null
    }

    interface Callback {
        fun onCameraOpened(front: Boolean)

        fun onCameraClosed()
    }

    @JvmField
    var crossCamera: CrossCamera? = CrossCamera()
    var isPrepared = false
        private set
    var isOpened = false
        private set
    var isFront = false
        private set

    fun prepare() {
        isPrepared = true
    }

    fun openCamera(front: Boolean) {
        if (!isPrepared) return
        isFront = front
        isOpened = true
        crossCamera?.callback?.onCameraOpened(front)
    }

    fun release() {
        if (isOpened) crossCamera?.callback?.onCameraClosed()
        isOpened = false
        isPrepared = false
    }
}
