package com.dalveren.sz.mediasdk.trim.timelinetrim.editor

import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.action.SSZAction
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset

/** Holds the project's assets and applies the edits (trims, deletes) to them. */
class SSZEditorGovernor {

    private var updater: SSZEditorUpdater? = null

    val assets: MutableList<SSZAsset> = mutableListOf()

    /** The length of the project: the sum of the assets' played ranges, in seconds. */
    val projectDuration: Double
        get() = assets.sumOf { it.duration }

    fun loadProject(updater: SSZEditorUpdater, assetList: List<SSZAsset>) {
        this.updater = updater
        assets.clear()
        assets.addAll(assetList)
        notifyChanged()
    }

    fun getAsset(id: Long): SSZAsset? = assets.firstOrNull { it.id == id }

    /** Sets an asset's played range (seconds, within its source); false when it is not in the project. */
    fun trimAsset(id: Long, clipStart: Double, clipEnd: Double): Boolean {
        val asset = getAsset(id) ?: return false
        asset.clipStart = clipStart
        asset.clipEnd = clipEnd
        notifyChanged()
        return true
    }

    fun handleAction(action: SSZAction) {
        when (action) {
            is SSZAction.SSZDeleteAssetAction -> {
                if (assets.removeAll { it.id == action.assetId }) notifyChanged()
            }
        }
    }

    private fun notifyChanged() {
        updater?.update(assets.toList())
    }
}
