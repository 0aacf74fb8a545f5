package com.dalveren.multifunctionalcamera

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.dalveren.multifunctionalcamera.listener.CameraEventListener
import com.dalveren.multifunctionalcamera.state.CameraState
import com.dalveren.multifunctionalcamera.state.IdleState
import com.dalveren.multifunctionalcamera.usecase.CameraUseCase
import com.otaliastudios.cameraview.CameraException

/**
 * The multi-function camera view: runs one use case at a time on the device camera.
 * Stand-in for the device camera: no camera engine is in this build, so every attempt to open the
 * camera fails as a camera that could not connect, the view stays idle and its listeners hear an
 * init error.
 */
open class FunctionalCameraView(context: Context) : FrameLayout(context) {
    val cameraListeners = mutableListOf<CameraEventListener>()
    var state: CameraState = IdleState()
        private set
    var activeUseCase: CameraUseCase? = null
        private set
    val cameraPreview = CameraPreview(context).also { addView(it) }
    private var released = false

    fun isReleased() = released

    /** Makes a new use case the active one and opens the camera for it. */
    protected fun start() {
        activeUseCase = CameraUseCase { activeUseCase = null }
        openCamera()
    }

    /** Runs the active use case's next step: take the photo when ready, start it when idle. */
    fun trigger() {
        if (activeUseCase != null) openCamera()
    }

    fun onResume() {
        if (activeUseCase != null) openCamera()
    }

    fun onDestroy() {
        activeUseCase?.stop()
        released = true
    }

    private fun openCamera() {
        val exception = CameraException(
            IllegalStateException("no camera device"), CameraException.REASON_FAILED_TO_CONNECT
        )
        state = IdleState()
        cameraListeners.toList().forEach { it.onInitError(exception) }
    }

    /** The camera's preview surface. */
    class CameraPreview(context: Context) : View(context) {
        /** Focuses on a point of the preview; with no open camera there is nothing to focus. */
        fun startAutoFocus(x: Float, y: Float) = Unit
    }

    companion object {
        val logger = CameraLogger
    }

    object CameraLogger {
        fun error(message: String, error: Throwable) {
            Log.e("FunctionalCameraView", message, error)
        }
    }
}
