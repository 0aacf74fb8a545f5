package com.dalveren.sz.mediasdk.live.camera.output

/**
 * A video frame of the live camera engine as the live camera hands it on: [pixelFormat] is the
 * frame's output format, [pts] its time, [effectDataMap] the effects in force.
 */
class SSZCameraFrame : CameraOutputFrame() {
    var pts: Long
        get() = timestamp
        set(value) {
            timestamp = value
        }

    var pixelFormat: Int
        get() = type
        set(value) {
            type = value
        }

    var effectDataMap: Map<String, Int>?
        get() = effectData
        set(value) {
            effectData = value
        }
}
