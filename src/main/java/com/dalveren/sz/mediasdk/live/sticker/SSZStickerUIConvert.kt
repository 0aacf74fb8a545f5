/*
 * Builds the Android views that show stickers inside a container FrameLayout from
 * SSZMediaStickerViewData, and loads text-effect configs after checking that their background
 * files exist. Image and GIF views are sized and placed at once from the container's current width
 * and height, so the container must already be laid out. Text views are set up right away but
 * placed later through post. At that point the measured size, the container-to-background height
 * scale and the transform are applied, and the view is made visible. Image and GIF views are
 * returned invisible, and showing them is left to the caller.
 */
package com.dalveren.sz.mediasdk.live.sticker

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.Keep
import com.alibaba.fastjson.serializer.h0
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextEntity
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextInnerConfig
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextInnerTextConfig
import com.dalveren.sz.mediasdk.effecttext.utils.EffectTextConfigUser
import com.dalveren.sz.mediasdk.effecttext.utils.EffectTextUtils
import com.dalveren.sz.mediasdk.effecttext.utils.EffectTextUtils2
import com.dalveren.sz.mediasdk.effecttext.utils.factory.EffectTextConfigFactory
import com.dalveren.sz.mediasdk.live.pub.entity.SSZMediaStickerViewData
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.edit.gif.SSZMediaGifImageView
import com.dalveren.sz.mediasdk.ui.view.edit.text.TextItemView
import java.io.File
import kotlin.jvm.internal.Ref

@Keep
object SSZStickerUIConvert {

    /**
     * Returns false when the config is null, or when any non-null bgFilePath in its bgConfigs is
     * not a regular file according to FileUtils2.isFile. A config with no bgConfigs, or with no
     * paths, passes. The loop stops at the first bad path, so only that path is logged.
     */
    private fun checkConfigCompleteness(config: EffectTextInnerConfig?, path: String): Boolean {
        if (config == null) {
            Logger2.log("SSZStickerUIConvert", "checkConfigCompleteness, path: $path, config is null, maybe file is not exist")
            return false
        }
        var isMissingFile = false
        val bgConfigs = config.bgConfigs
        if (bgConfigs != null) {
            val allPaths = bgConfigs.mapNotNull { it.bgFilePath }
            if (allPaths.isNotEmpty()) {
                var checkResult = true
                for (p in allPaths) {
                    val file = File(p)
                    val result = FileUtils2.isFile(file)
                    if (!result) {
                        Logger2.log("SSZStickerUIConvert", "checkConfigCompleteness, id: $path, error file: $p, file exist: ${FileUtils2.isFileExists(file)}, is file: ${FileUtils2.isFile(file)}")
                    }
                    checkResult = checkResult && result
                    if (!checkResult) {
                        break
                    }
                }
                isMissingFile = !checkResult
            }
        }
        return !isMissingFile
    }

    private fun settTransformData(
        stickerContainer: FrameLayout,
        stickerViewData: SSZMediaStickerViewData,
        stickerView: View,
    ) {
        // Sizes and positions are fractions of the container, and the position is the view's
        // centre. For example, widthPercentage 0.5 and posX 0.5 in a 1000 px container give a 500
        // px width and x = 500 - 250 = 250. Nothing is set when transformData is null.
        stickerViewData.transformData?.let { transformData ->
            val pixelWidth = transformData.widthPercentage * 1.0f * stickerContainer.width
            val pixelHeight = transformData.heightPercentage * 1.0f * stickerContainer.height
            stickerView.layoutParams = FrameLayout.LayoutParams(pixelWidth.toInt(), (pixelHeight!!).toInt())
            val contentLeft = transformData.posX * stickerContainer.width - pixelWidth / 2f
            val contentTop = transformData.posY * stickerContainer.height - pixelHeight / 2f
            stickerView.x = contentLeft
            stickerView.y = contentTop
            // Scale and rotation act around the view's pivot, which is its centre by default, so
            // the centred position still holds.
            stickerView.scaleX = transformData.scale
            stickerView.scaleY = transformData.scale
            stickerView.rotation = transformData.rotation.toFloat()
        }
    }

    fun convertToGifImageView(
        stickerContainer: FrameLayout,
        stickerViewData: SSZMediaStickerViewData,
    ): SSZMediaGifImageView {
        val stickerView = SSZMediaGifImageView(stickerContainer.context).apply {
            visibility = View.INVISIBLE
            // hierarchyIndex becomes translationZ, so a sticker with a larger index draws above
            // its siblings with lower indexes.
            translationZ = stickerViewData.hierarchyIndex.toFloat()
        }
        settTransformData(stickerContainer, stickerViewData, stickerView)
        return stickerView
    }

    fun convertToImageView(
        stickerContainer: FrameLayout,
        stickerViewData: SSZMediaStickerViewData,
    ): ImageView {
        val stickerView = ImageView(stickerContainer.context).apply {
            visibility = View.INVISIBLE
            scaleType = ImageView.ScaleType.FIT_CENTER
            translationZ = stickerViewData.hierarchyIndex.toFloat()
        }
        settTransformData(stickerContainer, stickerViewData, stickerView)
        return stickerView
    }

    private fun applyTextItemViewTransform(
        stickerViewData: SSZMediaStickerViewData,
        stickerContainer: FrameLayout,
        textItemView: TextItemView,
        outAdjustViewSize: Ref.FloatRef,
    ) {
        // Uses the measured size, so it must run after measurement. The halves use integer
        // division, so a measured width of 301 gives 150. The scale is multiplied by the height
        // ratio; for example, scale 1.2 with a ratio of 2.0 gives 2.4. The view becomes visible
        // only when transformData is present.
        stickerViewData.transformData?.let {
            val viewWidth = textItemView.measuredWidth / 2
            val viewHeight = textItemView.measuredHeight / 2
            val contentLeft = it.posX * stickerContainer.width - viewWidth
            val contentTop = it.posY * stickerContainer.height - viewHeight
            textItemView.x = contentLeft
            textItemView.y = contentTop
            textItemView.scaleX = it.scale * outAdjustViewSize.element
            textItemView.scaleY = it.scale * outAdjustViewSize.element
            textItemView.rotation = it.rotation.toFloat()

            textItemView.visibility = View.VISIBLE
        }
    }

    fun convertToTextItemView(
        stickerContainer: FrameLayout,
        stickerViewData: SSZMediaStickerViewData,
        textConfig: EffectTextInnerConfig?,
        bgViewHeight: Int, // contentHeight
        bgViewWidth: Int, // fixWidth
        density: Float,
    ): TextItemView {
        val stickerView = TextItemView(stickerContainer.context).apply {
            visibility = View.INVISIBLE
        }
        stickerView.setLayerTypeSoftware(true)
        // 容器高度相对于背景高度的缩放比例
        val outAdjustViewSize = Ref.FloatRef()
        // Stays 1 when bgViewHeight is zero or negative, which avoids dividing by zero. For
        // example, a 1920 px container over a 960 px background gives 2.0. It is held in a Ref so
        // the posted transform can read it later.
        outAdjustViewSize.element = 1.0f
        if (bgViewHeight > 0) {
            outAdjustViewSize.element = stickerContainer.height.toFloat() / bgViewHeight
        }
        // 当前 density 相对于制作贴纸时所用 density 的比例
        var ratio = 1.0f
        // A density of zero or less leaves ratio at 1.
        if (density > 0) {
            val context = stickerContainer.context
            val displayMetrics = DisplayMetrics()
            // Activity 与其他 Context 获取 WindowManager 的方式不同
            val wm = if(context is Activity){
                (context as Activity).windowManager
            } else {
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            }
            if (wm != null) {
                // If no WindowManager is found, the metrics are never filled.
                wm.defaultDisplay.getMetrics(displayMetrics)
            }
            // A zero reading falls back to 1 before the division; for example, a device density of
            // 3.0 with density 2.0 gives a ratio of 1.5.
            ratio = displayMetrics.density
            if (ratio == 0f) {
                ratio = 1f
            }
            ratio /= density
        }
        stickerViewData.transformData?.let { transformData ->
            val width = transformData.widthPercentage * bgViewWidth
            // Scales the background width by the density ratio and adds 1 before truncating; for
            // example, 0.4 × 1000 × 1.5 = 600 gives 601 px. The height wraps the content.
            val pixelWidth = (width * ratio + 1).toInt()
            val pixelHeight = transformData.heightPercentage * bgViewHeight
            stickerView.layoutParams = FrameLayout.LayoutParams(pixelWidth, (ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        stickerViewData.textStickerEditInfo?.let { textEditInfo ->
            var textItemInfo = TextEditInfo()
            textItemInfo.text = textEditInfo.text
            textItemInfo.textSize = textEditInfo.fontSize.toFloat()
            
            // A null or empty colour string leaves the colour null, so the matching TextEditInfo
            // field keeps its default.
            var fontColor: Int? = if (!textEditInfo.textColor.isNullOrEmpty()) {
                h0.C(textEditInfo.textColor)
            } else null
            var bgColor: Int? = if (!textEditInfo.textBgColor.isNullOrEmpty()) h0.C(textEditInfo.textBgColor) else null

            /** 高亮不同状态特殊处理
             * 通过高亮状态判断使用哪个颜色（表现最终生效）
             * type-高亮类型：0-默认颜色无高亮;1-设置高亮,使用文本默认配置;2-设置高亮,文本白色+背景高亮色;3-设置高亮,文本颜色+背景去高亮色;
             */
            var newColor: Pair<Int, Int>? = null
            // State 2 needs a font colour and state 3 needs a background colour. Either resulting
            // pair replaces both colours, with first used as the font colour and second as the
            // background colour.
            if (fontColor != null && textEditInfo.highLightState == 2) {
                newColor = EffectTextUtils2.getHighlightColors(fontColor, 2)
            } else if (bgColor != null && textEditInfo.highLightState == 3) {
                newColor = EffectTextUtils2.getHighlightColors(bgColor, 3)
            }
            newColor?.let {
                fontColor = it.first
                bgColor = it.second
            }

            fontColor?.let {
                textItemInfo.fontColorId = fontColor!!
            }
            bgColor?.let {
                textItemInfo.backgroundColorId = bgColor!!
            }
            textItemInfo.setHighLight(textEditInfo.isHighLight)
            // A highlighted text saved with state 0 is treated as type 1; every other state is
            // copied unchanged.
            textItemInfo.fontHighlightType = if (textEditInfo.isHighLight && textEditInfo.highLightState == 0) 1 else textEditInfo.highLightState

            var sendEffectTextEntity: EffectTextEntity? = null
            // Without a parsed config, a new one is built from the text colours. With a parsed
            // config, that config is used unchanged and the colours above are not written into it.
            if (textConfig == null) {
                sendEffectTextEntity = EffectTextEntity(null)
                if (textItemInfo.fontHighlightType == 4) {
                    // 动效字效果
                    val config = EffectTextConfigFactory.buildDynamicEffectConfig(true)
                    sendEffectTextEntity.config = config
                    // 更新文本的高亮色和文本颜色
                    sendEffectTextEntity.config?.textConfig?.let { textConfig ->
                        textConfig.bgColor = textItemInfo.backgroundColorId
                        textConfig.isHighLight = textItemInfo.isHighLight
                        textConfig.textColor = textItemInfo.fontColorId
                    }
                    // 更新线条颜色
                    sendEffectTextEntity.config?.lineBgConfigs?.forEach {
                        // A background colour of 0 gives black lines.
                        it.color = if (textItemInfo.backgroundColorId == 0) Color.BLACK else textItemInfo.backgroundColorId
                    }
                } else {
                    val config = EffectTextInnerConfig()
                    sendEffectTextEntity.config = config
                    // view config
                    config.viewConfig = EffectTextConfigUser.generateViewConfig(false, true)
                    val txtConfig = EffectTextInnerTextConfig()
                    txtConfig.bgColor = textItemInfo.backgroundColorId
                    txtConfig.isHighLight = textItemInfo.isHighLight
                    txtConfig.textColor = textItemInfo.fontColorId
                    config.textConfig = txtConfig
                }
            } else {
                sendEffectTextEntity = EffectTextEntity(null)
                sendEffectTextEntity.config = textConfig
            }
            textItemInfo.effectTextEntity = sendEffectTextEntity
            stickerView.setInfo(textItemInfo)
            stickerView.setForceRoboto(true)
        }
        // The view as a whole stays invisible here even though its text is shown; only the posted
        // transform reveals it.
        stickerView.textViewVisibility = View.VISIBLE
        stickerView.setmTouchDisable(true)
        stickerView.setDisallowIntercept(false)
        stickerView.translationZ = stickerViewData.hierarchyIndex.toFloat()
        stickerView.visibility = View.INVISIBLE

        // Posted so that the transform runs after the view has been measured; outAdjustViewSize is
        // read at that time, after it was set above.
        stickerView.post {
            applyTextItemViewTransform(
                stickerViewData,
                stickerContainer,
                stickerView,
                outAdjustViewSize,
            )
        }

        return stickerView
    }

    /* 解析动效字配置*/
    fun parseTextConfig(context: Context, path: String): EffectTextInnerConfig? {
        // Returns null when parsing yields nothing or when any background file of the config is
        // missing, so callers get either a config whose background files exist or null.
        val textConfig = EffectTextUtils.parseConfig(context, path)
        if (checkConfigCompleteness(textConfig, path).not()) {
            return null
        }
        return textConfig
    }
}
