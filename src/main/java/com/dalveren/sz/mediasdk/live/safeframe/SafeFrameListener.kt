package com.dalveren.sz.mediasdk.live.safeframe

import android.graphics.RectF

/** Told when the green screen's safe frame is cleared or moved ([confirm]: the user is done). */
interface SafeFrameListener {
    fun onCleared(on: Boolean)

    fun onRectChanged(rect: RectF, confirm: Boolean)
}
