package com.dalveren.sz.mediasdk.live.camera.config

/** The live camera's background music: its file, whether it repeats, and the part that plays (seconds). */
class SSZLiveCameraBGMConfig(
    var path: String?,
    var repeat: Boolean = true,
    var start: Double = 0.0,
    var duration: Double = 0.0,
)
