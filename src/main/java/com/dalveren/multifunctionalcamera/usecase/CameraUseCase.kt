package com.dalveren.multifunctionalcamera.usecase

import com.dalveren.multifunctionalcamera.function.CameraFunction.CameraCallback

/**
 * A camera job (photo, scanning, liveness check) that runs on a camera view until it is stopped.
 */
class CameraUseCase(private val onStop: () -> Unit) {
    fun stop() = onStop()

    /** An event of a running use case, handed to its function's callback. */
    interface CameraEventListener {
        fun dispatch(callback: CameraCallback?)
    }
}
