package com.dalveren.sz.mediasdk.effecttext.entity

import android.graphics.Color
import com.google.gson.annotations.SerializedName

/**
 * A text effect's configuration file (effect_text.json in the effect's folder) as written: sizes in dp, colours
 * as strings, image paths relative to the folder.
 */
class EffectTextRawConfig {
    var viewConfig: ViewConfig? = null
    var textConfig: TextConfig? = null
    var bgConfigs: List<BgConfig>? = null
    var lineBgConfigs: List<LineBgConfig>? = null

    class ViewConfig {
        var paddingStart = 0
        var paddingEnd = 0
        var paddingTop = 0
        var paddingBottom = 0
        var marginStart = 0
        var marginEnd = 0
        var marginTop = 0
        var marginBottom = 0
        var widthDimenMode = 0
        var heightDimenMode = 0
        var whRatio = 0f
        var minContentWidth = 0
    }

    class TextConfig {
        var colorString: String? = null
        var textSize = 0f
    }

    class NinePatch {
        var stretchX: IntArray? = null
        var stretchY: IntArray? = null
    }

    class BgConfig {
        var path: String? = null
        var isNinePatch = false
        var ninePatch: NinePatch? = null
        var type = 0
        var colorString: String? = null
        @SerializedName("scale")
        var scaleValue: Float? = null
        @SerializedName("alpha")
        var alphaValue: Float? = null
        var width = 0
        var height = 0
        var offsetX = 0
        var offsetY = 0
        var paddingX = 0
        var paddingY = 0

        /** The colour written, or transparent where none or none readable is. */
        fun getColor(): Int = parseColor(colorString, Color.TRANSPARENT)

        /** The scale written, or 1. */
        fun getScale(): Float = scaleValue ?: 1f

        /** The alpha written (0 to 1), or opaque. */
        fun getAlpha(): Float = alphaValue ?: 1f
    }

    class LineBgConfig {
        var gravity = 0
        var spacing = 0
        var paddingStart = 0
        var paddingEnd = 0
        var colorString: String? = null
        var position = 0
        @SerializedName("alpha")
        var alphaValue: Float? = null
        var path: String? = null
        var isNinePatch = false
        var ninePatch: NinePatch? = null
        var order = 0

        /** The alpha written (0 to 1), or opaque. */
        fun getAlpha(): Float = alphaValue ?: 1f
    }

    companion object {
        private fun parseColor(color: String?, default: Int): Int =
            try {
                if (color == null) default else Color.parseColor(color)
            } catch (e: IllegalArgumentException) {
                default
            }
    }
}
