package com.dalveren.sz.mediasdk.trim.timelinetrim.editor

import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset

/** Writes the editor's data into its state, which dispatches it. */
class SSZEditorUpdater(private val state: SSZEditorState) {

    fun update(assets: List<SSZAsset>) = state.update(assets)
}
