package com.dalveren.sz.mediasdk.live.sticker

import com.dalveren.sz.mediasdk.keyevent.KeyEventReporter
import com.dalveren.sz.mediasdk.live.commandpipeline.CommandPipeline
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo

/**
 * Hears the stickers placed on the live panel: each goes into the command pipeline, a text under
 * "text_info_list", another sticker under "sticker_info_list", as the live page's sticker data at its
 * place in the layer.
 */
class StickerLogicListener(private val processor: StickerPanelProcessor) {
    fun onStickerAdded(stickerVm: StickerVm) {
        val id = stickerVm.objectId ?: return
        val index = processor.stickerList()?.indexOf(stickerVm) ?: 0
        val info = CommandPipeline.StickerInfo(id, SSZStickerVMConvert.convertToStickerViewData(stickerVm, index))
        if (stickerVm is TextEditInfo) {
            KeyEventReporter.report("AddText", stickerVm.text ?: "")
            val list = CommandPipeline.commandMap.getOrPut("text_info_list") { CommandPipeline.TextInfoList() }
            (list as CommandPipeline.TextInfoList).textInfos.add(info)
        } else {
            KeyEventReporter.report("AddSticker", stickerVm.id ?: "")
            val list = CommandPipeline.commandMap.getOrPut("sticker_info_list") { CommandPipeline.StickerInfoList() }
            (list as CommandPipeline.StickerInfoList).stickerInfos.add(info)
        }
    }
}
