package com.dalveren.sz.mediasdk.live.magic

import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity

/**
 * Drives a magic panel for its host: prepares it with the host's parameters, hides it, and keeps
 * the magic selected in it, the camera mode, the page mode (0 the take page) and the function mode
 * (2 video, 1 photo). [presenter] shows the panel; its [PanelWrapper] holds the panel's content
 * and the callback that selects or clears a magic in it.
 */
class LiveMagicProcessor(var presenter: Presenter? = null) {
    var isResumed = true
    private var cameraMode = 0
    private var pageMode = 0
    private var funcMode = 2

    fun prepare() {
        presenter?.prepared = true
    }

    fun setCameraMode(mode: Int) {
        cameraMode = mode
        funcMode = if (mode == 2) 2 else 1
    }

    fun getPageMode(): Int = pageMode

    fun getFuncMode(): Int = funcMode

    fun getSelectedMagic(): SSZMediaMagicEffectEntity? = presenter?.panelWrapper?.selectedMagic

    fun release() {
        presenter?.panelWrapper?.selectedMagic = null
        presenter?.prepared = false
    }

    class Presenter(var panelWrapper: PanelWrapper? = null) {
        val params = HashMap<String, Any?>()
        var prepared = false

        fun setParam(key: String, value: Any?) {
            params[key] = value
        }

        fun hide() {
            panelWrapper?.panelContent?.pause()
        }
    }

    class PanelWrapper(var panelCallback: PanelCallback? = null, var panelContent: PanelContent? = null) {
        var selectedMagic: SSZMediaMagicEffectEntity? = null
    }

    /** Selects a magic in the panel ([source] says why: 7 a recommendation, 10 a host's result) or clears it. */
    interface PanelCallback {
        fun selectMagic(entity: SSZMediaMagicEffectEntity, source: Int)

        fun clearApplied()
    }

    interface PanelContent {
        fun pause()

        fun resume()
    }
}
