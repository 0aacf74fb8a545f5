package com.dalveren.sz.mediasdk.camera

import android.os.Handler
import android.os.Looper
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.sspcamera.SSPCameraController

/**
 * Focus and exposure at a tapped point of the camera engine (shares of the preview); after
 * [RESET_DELAY_MS] the engine goes back to its own focus and exposure ([focusRunnable]).
 */
class ExposureFocusManager(private val controller: SSPCameraController) {
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null

        const val RESET_DELAY_MS = 3000L
    }

    val handler = Handler(Looper.getMainLooper())

    val focusRunnable = Runnable { resetState() }

    fun focus(x: Float, y: Float) {
        MediaLogger.debug("SSZExposureFocusManager", "focus x:$x y:$y")
        handler.removeCallbacks(focusRunnable)
        controller.focusByPos(x, y)
        controller.exposureByPos(x, y)
        handler.postDelayed(focusRunnable, RESET_DELAY_MS)
    }

    fun resetState() {
        handler.removeCallbacks(focusRunnable)
        controller.clearFocusRegion()
        controller.clearExposureRegion()
    }
}
