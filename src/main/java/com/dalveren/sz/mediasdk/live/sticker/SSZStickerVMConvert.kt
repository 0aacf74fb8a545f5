/*
 * Turns an editor StickerVm into SSZMediaStickerViewData, starting with the shared transform.
 * Image stickers then get width and height fractions and a sticker model. Text stickers get width
 * and height fractions, a text model and edit info. Other stickers get only the type and the
 * transform. Text colours are resolved from the highlight type here, and the type is stored as
 * highLightState for SSZStickerUIConvert.convertToTextItemView to read back.
 */
package com.dalveren.sz.mediasdk.live.sticker

import androidx.annotation.Keep
import com.alibaba.fastjson.serializer.h0
import com.dalveren.sz.mediasdk.effecttext.utils.EffectTextUtils2
import com.dalveren.sz.mediasdk.live.pub.entity.SSZMediaStickerTransformData
import com.dalveren.sz.mediasdk.live.pub.entity.SSZMediaStickerViewData
import com.dalveren.sz.mediasdk.live.pub.entity.SSZMediaStickersModel
import com.dalveren.sz.mediasdk.live.pub.entity.SSZMediaTextStickerEditInfo
import com.dalveren.sz.mediasdk.live.pub.entity.SSZMediaTextStickerModel
import com.dalveren.sz.mediasdk.sticker.StickerType
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.sticker.framwork.plugin.imageplugin.ImageStickerVm
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import kotlin.math.min

@Keep
object SSZStickerVMConvert {
    // 贴纸数据类型：1-普通, 2-Gif, 3-文本
    private fun getStickerViewDataType(vm: StickerVm): Int {
        // Maps by StickerType code; any code other than Text or Gif, including unknown codes,
        // becomes 1.
        return when (vm.type) {
            StickerType.Text.code -> {
                3
            }

            StickerType.Gif.code -> {
                2
            }

            else -> 1
        }
    }

    fun convertToStickerViewData(stickerVm: StickerVm, hierarchyIndex: Int): SSZMediaStickerViewData {
        val stickerViewData = SSZMediaStickerViewData().apply {
            this.hierarchyIndex = hierarchyIndex
            stickerViewType = getStickerViewDataType(stickerVm)
            transformData = SSZMediaStickerTransformData().apply {
                posX = stickerVm.pivotXPos
                posY = stickerVm.pivotYPos
                scale = stickerVm.scale
                rotation = stickerVm.angle
            }
        }
        val isImageStickerVm = stickerVm is ImageStickerVm
        if (isImageStickerVm) {
            // Fractions are set only when both container sizes are positive. Image fractions are
            // capped at 1, so a 1200 px sticker in a 1000 px container gives 1.0; the text
            // fractions below are not capped.
            if (stickerVm.containerWidth > 0 && stickerVm.containerHeight > 0){
                stickerViewData.transformData?.apply {
                    widthPercentage = min(stickerVm.pixelWidth * 1.0f / stickerVm.containerWidth, 1.0f)
                    heightPercentage = min(stickerVm.pixelHeight * 1.0f / stickerVm.containerHeight, 1.0f)
                }
            }
        }
        val isTextEditInfo = stickerVm is TextEditInfo
        if (isTextEditInfo) {
            if (stickerVm.containerWidth > 0 && stickerVm.containerHeight > 0) {
                stickerViewData.transformData?.apply {
                    widthPercentage = stickerVm.width * 1.0f / stickerVm.containerWidth
                    heightPercentage = stickerVm.height * 1.0f / stickerVm.containerHeight
                }
            }
        }

        if (isImageStickerVm) {
            ((stickerVm as? ImageStickerVm))?.let { imageStickerVm ->
                stickerViewData.stickerModel = SSZMediaStickersModel().apply {
                    stickerID = stickerVm.id
                    stickerURL = imageStickerVm.url
                    isClientUpload = if (stickerVm.isUploadSticker) 1 else 0
                }
            }
        }

        if (isTextEditInfo) {
            (stickerVm as? TextEditInfo)?.let { textEditInfo ->
                fillTextEditInfoData(stickerViewData, textEditInfo)
            }
        }

        return stickerViewData
    }

    private fun fillTextEditInfoData(stickerViewData: SSZMediaStickerViewData, textEditInfo: TextEditInfo) {
        val textModel = SSZMediaTextStickerModel()
        // The view model's id is the fallback. An attached effect text entity replaces it with its
        // own id and also supplies its zip URL and md5.
        textModel.textId = textEditInfo.id
        textEditInfo.effectTextEntity?.let { textEntity ->
            textModel.textId = textEntity.id
            textModel.resourceZipUrl = textEntity.zipUrl
            textModel.md5String = textEntity.md5
        }
        stickerViewData.textStickerModel = textModel

        // 处理 文本 信息
        stickerViewData.textStickerEditInfo = SSZMediaTextStickerEditInfo().apply {
            text = textEditInfo.text
            this.isHighLight = textEditInfo.isHighLight
            // Truncates, so a text size of 23.7 becomes 23.
            fontSize = textEditInfo.textSize.toInt()
            /* 通过高亮状态判断使用哪个颜色（穿透数据）
             * type-高亮类型：0-默认颜色无高亮;1-设置高亮,使用文本默认配置;2-设置高亮,文本白色+背景高亮色;3-设置高亮,文本颜色+背景去高亮色;
             */
            var fontColor: Int
            var bgColor: Int
            // Type 3 passes the background through getPeelColor. Types other than 2 and 3
            // keep both colours as they are.
            when (textEditInfo.fontHighlightType) {
                3 -> {
                    fontColor = textEditInfo.fontColorId
                    bgColor = EffectTextUtils2.getPeelColor(textEditInfo.backgroundColorId)
                }

                2 -> {
                    // Type 2 asks for highlight colours in mode 1, then takes second as the font
                    // colour and first as the background colour.
                    val newColor = EffectTextUtils2.getHighlightColors(textEditInfo.fontColorId, 1)
                    fontColor = newColor.second as Int
                    bgColor = newColor.first as Int
                }

                else -> {
                    fontColor = textEditInfo.fontColorId
                    bgColor = textEditInfo.backgroundColorId
                }
            }
            textColor = h0.w(fontColor)
            textBgColor = h0.w(bgColor)
            // Stored unchanged so the UI converter can choose its colour handling from it again.
            highLightState = textEditInfo.fontHighlightType
        }
    }
}
