package com.dalveren.sz.mediasdk.trim.timelinetrim.editor

import com.dalveren.sz.mediasdk.trim.timelinetrim.command.SSZMediaTrimCommandModel
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset

/** Writes the editor's data into its state, which dispatches it. */
class SSZEditorUpdater(private val state: SSZEditorState) {

    /** Takes a snapshot of the editor for an undo or redo. */
    interface IMediaTrimCommandListener {
        fun getCurrentTrimCommandModel(): SSZMediaTrimCommandModel
    }

    private var commandModelListener: IMediaTrimCommandListener? = null

    /** The snapshot the page's timeline takes, or null without one. */
    internal fun currentTrimCommandModel(): SSZMediaTrimCommandModel? = commandModelListener?.getCurrentTrimCommandModel()

    fun update(assets: List<SSZAsset>) = state.update(assets)

    fun setTrimCommandModelListener(listener: IMediaTrimCommandListener) {
        commandModelListener = listener
    }

    fun release() {
        commandModelListener = null
    }
}
