package com.dalveren.sz.mediasdk.event

/**
 * What the live page asks of its camera's cover: 1 keep a picture before the camera goes (taken
 * when [isNeedScreenShot]), 2 show the blurred cover.
 */
class SSZMediaLiveCameraActionEvent(val type: Int, val isNeedScreenShot: Boolean)
