package com.dalveren.sz.mediasdk.trim.timelinetrim.editor

import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset

/** The editor's data as it is dispatched: the assets in order and the selected one (-1 for none). */
class SSZEditorData(val assets: List<SSZAsset>, val currentSelectedId: Long)
