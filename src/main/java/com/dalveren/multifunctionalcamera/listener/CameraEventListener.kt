package com.dalveren.multifunctionalcamera.listener

import com.otaliastudios.cameraview.CameraException

/**
 * Hears a camera view's events; each listener overrides those it needs.
 */
abstract class CameraEventListener {
    open fun onInitError(exception: CameraException) {}
}
