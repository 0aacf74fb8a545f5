package com.dalveren.sz.mediasdk.live.straw

import com.dalveren.sz.mediasdk.event.MediaChromaMattingParamsEvent
import com.dalveren.sz.mediasdk.live.straw.istraw.ChromaMattingListener
import com.dalveren.sz.sspcamera.SSPCameraChromaMattingConfig

/**
 * The green screen's manual cut: the colour picked with the straw is keyed out of the camera
 * picture within a tolerance, the chosen background put behind. [originConfig] is the matting
 * config from before the straw opened, which a cancel puts back.
 */
class StrawController(val strawLayer: StrawLayer?) {
    var listener: ChromaMattingListener? = null
    var isActive: Boolean = false
    var confirmed: Boolean = false
    var originConfig: SSPCameraChromaMattingConfig? = null

    init {
        strawLayer?.controller = this
    }

    /** Keys [color] out with tolerance [intensity] over the background [bgPath]. */
    fun applyStraw(intensity: Int, modelPath: String, color: String?, bgPath: String) {
        val config = (listener?.getChromaMattingConfig()?.clone() as? SSPCameraChromaMattingConfig) ?: SSPCameraChromaMattingConfig()
        config.enableMattingColor = true
        config.enableSegment = false
        config.mattingColor = color
        config.mattingTolerance = intensity
        config.segmentModelPath = modelPath
        config.bgImg = bgPath
        listener?.requestModelPath()
        listener?.onChromaMattingParamsChanged(MediaChromaMattingParamsEvent(-1, config))
    }

    /** The straw layer's colour pick at a point; a first colour is kept as the recommended one. */
    fun onColorPicked(record: SSZStrawRecord) {
        listener?.onColorDetected(record.colorHex)
        applyStraw(record.progress, "", record.colorHex, listener?.getChromaMattingConfig()?.bgImg ?: "")
    }

    fun onConfirm(record: SSZStrawRecord) {
        confirmed = true
        isActive = true
        listener?.dismissGuide()
        listener?.onRecordChanged(record, true, 0)
    }

    fun onCancel() {
        originConfig?.let { listener?.onChromaMattingParamsChanged(MediaChromaMattingParamsEvent(-1, it)) }
        listener?.onReset()
        listener?.dismissGuide()
        listener?.onStrawViewClosed()
    }
}
