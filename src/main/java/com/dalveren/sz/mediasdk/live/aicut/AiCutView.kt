package com.dalveren.sz.mediasdk.live.aicut

import android.content.Context
import android.widget.FrameLayout
import com.dalveren.sz.mediasdk.event.MediaChromaMattingParamsEvent
import com.dalveren.sz.sspcamera.SSPCameraChromaMattingConfig
import java.io.File

/**
 * The green screen's AI cut: the person is cut out by the segmentation model (no colour keying)
 * and put before the chosen background.
 */
class AiCutView(context: Context) : FrameLayout(context) {
    var listener: AiCutListener? = null
    var activated: Boolean = false
        private set

    /** Turns the segmentation on with [modelPath] over [imgPath]; fails without the model file. */
    fun startCutout(modelPath: String, imgPath: String) {
        val ok = modelPath.isNotEmpty() && File(modelPath).exists()
        if (ok) {
            val config = (listener?.getCurrentConfig()?.clone() as? SSPCameraChromaMattingConfig) ?: SSPCameraChromaMattingConfig()
            config.enableSegment = true
            config.enableMattingColor = false
            config.segmentModelPath = modelPath
            config.bgImg = imgPath
            listener?.postEvent(MediaChromaMattingParamsEvent(-1, config))
        }
        activated = ok
        listener?.onAiCutResult(ok)
    }

    /** A cut turned off stops the segmentation. */
    fun setActive(active: Boolean) {
        if (activated && !active) {
            val config = listener?.getCurrentConfig()?.clone() as? SSPCameraChromaMattingConfig
            if (config != null) {
                config.enableSegment = false
                listener?.postEvent(MediaChromaMattingParamsEvent(-1, config))
            }
        }
        activated = active
    }
}
