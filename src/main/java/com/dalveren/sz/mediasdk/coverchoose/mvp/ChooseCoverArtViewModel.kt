package com.dalveren.sz.mediasdk.coverchoose.mvp

import com.dalveren.sz.mediasdk.editpage.panel.sticker.StickerManager
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo

/** What the cover page keeps of a text sticker beside its model: its last action, place, state and layer. */
class CoverStickerExtraInfo {
    var actionType = 0
    var rectInfo: DoubleArray? = null
    var hidden = false
    var stickerIndex = 0
}

/**
 * The art text cover's texts: each text sticker of the cover's layer by object id, with what the
 * page keeps of it; each change goes to the [callback] (added 0, moved or edited 1, removed 2).
 */
class ChooseCoverArtViewModel(stickerInstance: StickerManager) {
    var callback: ChooseCoverArtCallback? = null

    /** How wide a text may be written on the cover. */
    var editTextWidth = 0

    val stickerInfoMap = HashMap<String?, TextEditInfo>()
    private val extraInfos = HashMap<String?, CoverStickerExtraInfo>()

    /** The texts are added to and removed from the cover's sticker layer. */
    val editStore: StickerManager = stickerInstance

    /** Told of each sticker the layer adds: a text is kept and reported as added. */
    val stickerContainer: (StickerVm) -> Unit = { stickerVm ->
        if (stickerVm is TextEditInfo) {
            stickerInfoMap[stickerVm.objectId] = stickerVm
            extraInfoOf(stickerVm).actionType = 0
            callback?.onStickerInfoChanged(stickerVm)
        }
    }

    fun extraInfoOf(info: TextEditInfo): CoverStickerExtraInfo = extraInfos.getOrPut(info.objectId) { CoverStickerExtraInfo() }

    /** A text being edited or changed: kept, and reported as edited. */
    fun updateSticker(stickerVm: StickerVm) {
        if (stickerVm is TextEditInfo) {
            stickerInfoMap[stickerVm.objectId] = stickerVm
            extraInfoOf(stickerVm).also {
                it.actionType = 1
                it.rectInfo = stickerVm.rectInfo
            }
            callback?.onStickerInfoChanged(stickerVm)
        }
    }
}
