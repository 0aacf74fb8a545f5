package com.dalveren.sz.mediasdk.greenscreen

import com.dalveren.sz.mediasdk.event.MediaChromaMattingParamsEvent
import com.dalveren.sz.sspcamera.SSPCameraChromaMattingConfig
import com.dalveren.sz.sspcamera.SSPCameraChromaMattingSafeZone
import com.dalveren.sz.sspcamera.SSPCameraController

/**
 * What the green-screen panel drives: the matting handler that keeps the camera's chroma matting
 * config and hands it to the camera engine, and the host's panel callback.
 */
class GreenScreenConfig(var mattingHandler: MattingHandler?, var panelCallback: PanelCallback?) {

    interface PanelCallback {
        fun onPanelStateChanged(rootViewVisible: Boolean, cleanMode: Boolean)

        fun onPanelClosed(ready: Boolean, confirmed: Boolean)
    }

    /**
     * Applies the panel's matting events to its config and commits it to the camera engine
     * ([SSPCameraController.updateChromaMattingConfig]). Event keys: -1 a whole config, 4 the
     * background image, 11 the matting colour, 12 the effect resource, 13 the safe zone, 14 the
     * matting preview, 15 the matting effect.
     */
    class MattingHandler(private val camera: SSPCameraController?, private val panelCallback: PanelCallback?) {
        private var config = SSPCameraChromaMattingConfig()
        private var modelPath: String? = null
        var previewEnabled: Boolean = false
            private set

        fun getChromaConfig(): SSPCameraChromaMattingConfig = config

        fun setModelPath(path: String?) {
            modelPath = path
            config.segmentModelPath = path
        }

        fun dispatchEvent(event: MediaChromaMattingParamsEvent) {
            val value = event.args.firstOrNull()
            when (event.key) {
                -1 -> {
                    config = (value as? SSPCameraChromaMattingConfig)?.clone() as? SSPCameraChromaMattingConfig
                        ?: SSPCameraChromaMattingConfig()
                    if (config.segmentModelPath.isNullOrEmpty()) modelPath?.let { config.segmentModelPath = it }
                }
                4 -> config.bgImg = value as? String
                11 -> {
                    config.mattingColor = value as? String
                    config.enableMattingColor = !config.mattingColor.isNullOrEmpty()
                }
                12 -> config.effectPath = value as? String
                13 -> config.safeZone = value as? SSPCameraChromaMattingSafeZone
                14 -> previewEnabled = value == true
                15 -> config.enableMattingEffect = value == true
            }
            commit()
        }

        fun commit() {
            camera?.updateChromaMattingConfig(config)
        }

        fun onPanelClosed(ready: Boolean, confirmed: Boolean) {
            commit()
            panelCallback?.onPanelClosed(ready, confirmed)
        }
    }
}
