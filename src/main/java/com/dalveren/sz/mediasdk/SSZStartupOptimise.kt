package com.dalveren.sz.mediasdk

import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy
import com.dalveren.sz.mediasdk.camera.SSZCameraController
import com.dalveren.sz.mediasdk.endpoint.EndpointConfigStore
import com.dalveren.sz.mediasdk.ui.fragment.mediatake.SSZMediaTakeFragment
import com.dalveren.sz.mediasdk.ui.view.tool.CameraPreviewLayout
import java.lang.ref.WeakReference

/**
 * The take page's early start: when on (endpoint switch `enable_camera_preload`), the page opens the
 * camera before its fragments exist and keeps the objects weakly for the take fragment to pick up.
 */
object SSZStartupOptimise {
    @JvmField
    var previewLayoutRef: WeakReference<CameraPreviewLayout>? = null

    @JvmField
    var effectStrategyRef: WeakReference<EffectStrategy>? = null

    @JvmField
    var cameraControllerRef: WeakReference<SSZCameraController>? = null

    @JvmField
    var cameraCallbackRef: WeakReference<SSZMediaTakeFragment.CameraCallback>? = null

    @JvmStatic
    fun isEnabled(): Boolean = EndpointConfigStore.getBoolean("enable_camera_preload", false)

    /** Drops the preloaded objects, closing the camera that was opened early. */
    @JvmStatic
    fun release() {
        cameraControllerRef?.get()?.release()
        previewLayoutRef = null
        effectStrategyRef = null
        cameraControllerRef = null
        cameraCallbackRef = null
    }
}
