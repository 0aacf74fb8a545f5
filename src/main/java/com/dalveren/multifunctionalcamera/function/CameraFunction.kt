package com.dalveren.multifunctionalcamera.function

/**
 * A function of the camera (photo, scanning, liveness check) and what it reports while it runs.
 */
interface CameraFunction {
    interface CameraCallback {
        fun onColorChange(color: Int)
        fun onNativeLog(log: String)
        fun onResult(code: Int, data: String)
        fun onStateChanged(state: Int)
        fun onGeneratedUUID(uuid: String)
    }
}
