package com.dalveren.sz.mediasdk.live.camera.core

import android.os.Handler
import android.os.Looper

/** Runs the live camera's tasks one after another on its looper's thread. */
class CameraTaskQueue(looper: Looper) : Handler(looper) {
    fun enqueue(task: Runnable): Boolean = post(task)
}
