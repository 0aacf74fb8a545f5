package com.dalveren.sz.mediasdk.live.pub.logicbridge.utils

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.sz.mediasdk.live.camera.output.SSZCameraFrame
import java.util.ArrayDeque

/**
 * The live camera's last frames handed on (at most [capacity]); once full, the oldest frame's
 * buffer is taken for the next frame.
 */
class FrameCache {
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }

    val frames = ArrayDeque<SSZCameraFrame>()
    var capacity = 3
    var stopped = false
    var isClearing = false
}
