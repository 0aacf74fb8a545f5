package com.dalveren.sz.mediasdk.live.camera.output

/** The live camera's sound capture failed: its code and message. */
class SSZMediaCameraAudioCaptureError(val code: Int, val msg: String?)
