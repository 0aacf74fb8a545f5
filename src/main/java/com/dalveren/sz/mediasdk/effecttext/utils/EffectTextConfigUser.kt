/*
 * Builds and applies the layout and text styling of an EffectTextEditText. generateViewConfig
 * turns dimension resources from ConfigCenter into an EffectTextInnerViewConfig. The two apply
 * overloads each push one config onto the edit text. The text overload sets line spacing, color,
 * highlight background, font and shadow. The view overload sets padding, margins, minimum size,
 * layout size and aspect ratio, and needs the edit text's layout params to exist already.
 */
package com.dalveren.sz.mediasdk.effecttext.utils

import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.util.TypedValue
import android.view.ViewGroup
import androidx.annotation.Keep
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextInnerTextConfig
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextInnerViewConfig
import com.dalveren.sz.mediasdk.effecttext.widget.EffectTextEditText
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.ui.view.fontpicker.FontPickerHelper
import com.dalveren.szconfigurationcenter.ConfigCenter
import kotlin.math.max

@Keep
object EffectTextConfigUser {
    private const val TAG = "EffectTextConfigUser"

    /**
     * 返回期望的 ViewConfig（非直播场景）
     */
    fun generateViewConfig(enableDefaultHorizontalMargin: Boolean = true): EffectTextInnerViewConfig {
        // Delegates with liveUsed false, so only the regular vertical padding dimension is read.
        return generateViewConfig(enableDefaultHorizontalMargin, false)
    }

    /**
     * 返回期望的 ViewConfig
     *
     *
     * @param enableDefaultHorizontalMargin 是否使用默认的水平 margin
     * @param liveUsed 当前的 ViewConfig 是否用在直播场景
     * @return ViewConfig
     */
    fun generateViewConfig(enableDefaultHorizontalMargin: Boolean = true, liveUsed: Boolean): EffectTextInnerViewConfig {
        var paddingX = ConfigCenter.getDimensionPixelSize(R.dimen.media_sdk_text_editor_text_padding_horizontal)
        var paddingY = ConfigCenter.getDimensionPixelSize(R.dimen.media_sdk_text_editor_text_padding_vertical)
        // Live use keeps the horizontal padding but swaps in a separate vertical padding
        // dimension.
        if (liveUsed) {
            paddingY = ConfigCenter.getDimensionPixelSize(R.dimen.media_sdk_text_editor_text_padding_vertical_live)
        }
        // Margins stay 0 unless the default horizontal margin is enabled, and marginY stays 0 even
        // then, so only the left and right margins can be nonzero.
        var marginX = 0
        var marginY = 0
        if (enableDefaultHorizontalMargin) {
            marginX = ConfigCenter.getDimensionPixelSize(R.dimen.media_sdk_text_editor_text_margin_horizontal)
            marginY = 0
        }
        // Padding and margin are symmetric: the same X value goes to start and end, and the same Y
        // value goes to top and bottom.
        val viewConfig = EffectTextInnerViewConfig(
            paddingX, paddingX, paddingY, paddingY,   // padding
            marginX, marginX, marginY, marginY  // margin
        ) // 尺寸相关参数使用默认值
        viewConfig.isLiveUsed = liveUsed
        return viewConfig
    }

    /**
     * 将动态字体配置应用到 EditText 上
     *
     * @param textConfig 目标 TextConfig
     * @param fontPadding 是否启用 fallback line spacing（API 28 及以上）
     * @param enableRichText 是否使能富文本样式
     * @param subVersionCode 子版本号
     */
    fun apply(
        editText: EffectTextEditText,
        textConfig: EffectTextInnerTextConfig?,
        fontPadding: Boolean = true,
        enableRichText: Boolean = true,
        subVersionCode: Int
    ) {
        textConfig ?: return
        // setFallbackLineSpacing exists only from API 28, so fontPadding has no effect on older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            editText.setFallbackLineSpacing(fontPadding)
        }
        // lineSpaceAdd is added to each line's height in pixels, and the multiplier stays 1.
        editText.setLineSpacing(textConfig.lineSpaceAdd, 1f)
        editText.setTextColor(textConfig.textColor)
        // With rich text off, the highlight background is forced transparent whatever bgColor
        // holds.
        editText.highlightPainter.bgColor = if (enableRichText) textConfig.bgColor else Color.TRANSPARENT
        // Only rich text with subVersionCode 2 passes a resolved typeface and the first value of
        // the contrast pair. Every other case passes 0 and 0.
        if (enableRichText && subVersionCode == 2) {
            val context = editText.context
            val typeface = FontPickerHelper.getTypeface(context, textConfig.typefaceId)
            val contrastColor = LiveUtils.contrastPair(textConfig.textColor, 1).first
            editText.setTypefaceAndSize(typeface, contrastColor)
        } else {
            editText.setTypefaceAndSize(0, 0)
        }

        //apply font type and size，字体列表加载完毕时直接使用
        val typefaceId = textConfig.typefaceId
        // Fonts are applied only once the font list is loaded. An unloaded list or an unknown
        // typefaceId leaves the current typeface and size unchanged.
        if (FontPickerHelper.isFontsLoaded) {
            val targetFontStyleInfo = FontPickerHelper.fonts[typefaceId]
            if (targetFontStyleInfo != null) {
                editText.typeface = targetFontStyleInfo.typeface
                //使用对应字体内的 Textview.textsize
                if (targetFontStyleInfo.textSize != null) {
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, targetFontStyleInfo.textSize!!.toFloat())
                } else {
                    // A font entry without its own size falls back to 14sp.
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }
            }
        }

        if (textConfig.enableShadowLayer) {
            // The shadow is drawn only for white text on a transparent background, with radius 6,
            // zero offset and a fixed color. Every other case clears it with radius 0 and a
            // transparent color.
            if (textConfig.textColor == Color.WHITE && textConfig.bgColor == Color.TRANSPARENT) {
                editText.setShadowLayer(6f, 0f, 0f, 0x40000000)
            } else {
                editText.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
            }
        } else {
            editText.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
        }
    }

    /**
     * 将 ViewConfig 应用到 EditText 上
     *
     * @param viewConfig 目标 ViewConfig
     * @param enableUseMargin 是否使能使用 viewConfig 中指定的 margin 值
     * @param minViewPaddingFromOuter 外部对 editText 的最小 padding 的要求
     */
    fun apply(
        editText: EffectTextEditText,
        viewConfig: EffectTextInnerViewConfig?,
        enableUseMargin: Boolean,
        minViewPaddingFromOuter: Rect
    ) {
        Logger2.d(TAG, "apply, enableSetMargin: $enableUseMargin, viewConfig: $viewConfig, minimumPadding: $minViewPaddingFromOuter")
        viewConfig ?: return
        // Each padding side takes the larger of the outer minimum and the config value. For
        // example, an outer left of 12 and a paddingStart of 8 give 12. Start and end map straight
        // to left and right.
        val paddingLeft = max(minViewPaddingFromOuter.left, viewConfig.paddingStart)
        val paddingTop = max(minViewPaddingFromOuter.top, viewConfig.paddingTop)
        val paddingRight = max(minViewPaddingFromOuter.right, viewConfig.paddingEnd)
        val paddingBottom = max(minViewPaddingFromOuter.bottom, viewConfig.paddingBottom)
        editText.setPadding(
            paddingLeft,
            paddingTop,
            paddingRight,
            paddingBottom
        )
        // With enableUseMargin false, all four margins are reset to 0, which clears any margin set
        // earlier.
        val marginLeft = if (enableUseMargin) viewConfig.marginStart else 0
        val marginTop = if (enableUseMargin) viewConfig.marginTop else 0
        val marginRight = if (enableUseMargin) viewConfig.marginEnd else 0
        val marginBottom = if (enableUseMargin) viewConfig.marginBottom else 0
        // The cast throws unless the edit text already carries MarginLayoutParams. The margins are
        // written into that object in place.
        val marginParams = editText.layoutParams as ViewGroup.MarginLayoutParams
        marginParams.leftMargin = marginLeft
        marginParams.rightMargin = marginRight
        marginParams.topMargin = marginTop
        marginParams.bottomMargin = marginBottom
        editText.requestLayout()
        // Minimum width covers both side paddings plus minContentWidth, for example 12 + 12 + 40 =
        // 64 px. Minimum height covers only the vertical paddings.
        val minSpeWidth = paddingLeft + paddingRight + viewConfig.minContentWidth
        val minSpeHeight = paddingTop + paddingBottom
        editText.minimumWidth = minSpeWidth
        editText.minimumHeight = minSpeHeight
        var width = ViewGroup.LayoutParams.WRAP_CONTENT
        var height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A positive width-to-height ratio overrides both dimension modes, giving full parent
        // width and wrapped height.
        if (viewConfig.whRatio > 0f) {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            // dimenMode: 1 铺满父布局, 3 DIMENSION（暂不支持）, 其余自适应内容
            when (viewConfig.widthDimenMode) {
                1 -> width = ViewGroup.LayoutParams.MATCH_PARENT
                // Mode 3 only logs a warning, so the width keeps its initial WRAP_CONTENT.
                3 -> Logger2.w(TAG, "apply viewConfig, dimenModeWidth DIMENSION is NOT support yet")
                else -> width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            when (viewConfig.heightDimenMode) {
                1 -> height = ViewGroup.LayoutParams.MATCH_PARENT
                3 -> Logger2.w(TAG, "apply viewConfig, dimenModeHeight DIMENSION is NOT support yet")
                else -> height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        // The ratio is passed on even when it is 0 or negative.
        editText.setAspectRatio(viewConfig.whRatio)
        // This is the same params object that received the margins above, so only width and height
        // change here.
        val sizeParams = editText.layoutParams
        sizeParams.width = width
        sizeParams.height = height
        editText.requestLayout()
        editText.refresh()
    }
}
