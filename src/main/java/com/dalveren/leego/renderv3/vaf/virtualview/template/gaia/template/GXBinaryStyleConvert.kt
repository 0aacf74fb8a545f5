/*
 * Converts style values, either read from a PropertyMap by fixed integer key or passed in raw,
 * into Android-ready types: colors, linear gradients, sizes, gravity and paint flags, visibility
 * constants, scale types, typefaces and truncation modes. Many properties come as a pair: a
 * PropertyMap overload that only fetches the value and an Any? overload that does the mapping, so
 * callers holding a raw value can skip the map. Gradient text goes through getLinearGradient,
 * which splits the part inside the parentheses into tokens; getDirection, getLinearGradientColors
 * and getLinearGradientPercentage then each read that same token list. The border color and radius
 * methods merge into an object the caller passes in, so the order of calls across style sources
 * decides which value wins. Strings that match no known value mostly give null.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.dalveren.leego.renderv3.vaf.virtualview.helper.CornerValue
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLinearColor
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLinearGradientShader
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXMode
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXRegisterCenter

/**
 * Holds no fields; each method depends only on its arguments and the GXRegisterCenter singleton,
 * so the methods can be called in any order.
 */
object GXBinaryStyleConvert {

    // background-image
    fun backgroundImage(css: PropertyMap): GXLinearColor? {
        // A missing key gives null here, and the Any? overload then returns null.
        val backgroundImage = css.getString(610793468)
        return backgroundImage(backgroundImage)
    }

    /**
     * Anything that is not a String yields null. A value starting with "linear-gradient" becomes a
     * multi-color result. Any other string is tried as one solid color, and it gives null if
     * GXColor.create rejects it.
     */
    fun backgroundImage(css: Any?): GXLinearColor? {
        val backgroundImage = css as? String
        var linearColor: GXLinearColor? = null
        if (backgroundImage != null) {
            if (backgroundImage.startsWith("linear-gradient")) {
                // The token list is parsed once and shared. A token starting with "to" is read as
                // the direction; every other token is read as a color.
                val linearGradient = getLinearGradient(backgroundImage)
                // This throws IllegalArgumentException if GXColor.create rejects any non-direction
                // token, and nothing here catches it.
                val linearGradientColors = getLinearGradientColors(linearGradient)
                val direction = getDirection(linearGradient)
                linearColor = GXLinearColor(direction, linearGradientColors)
            } else {
                val create = GXColor.create(backgroundImage)
                if (create != null) {
                    // The single color always gets LEFT_RIGHT, whatever the input.
                    linearColor = GXLinearColor(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        listOf(create)
                    )
                }
            }
            
        }
        return linearColor
    }

    /**
     * Turns stop positions into fractions. Each space-separated word that ends in "%", inside each
     * non-direction token, is divided by 100. Example: the token "rgba(218,56,12,0.2) 42.81%"
     * splits into "rgba(218,56,12,0.2)" and "42.81%", which adds 0.4281. A token with no "%" adds
     * nothing, so this list can be shorter than the color list. A token with two percentages adds
     * two.
     */
    fun getLinearGradientPercentage(linear: List<String>): List<Float> {
        val percentageList: MutableList<Float> = ArrayList()
        for (temp in linear) {
            //不处理to bottom... 等方向信息项

            if (!temp.startsWith("to")) {
                // 42.81% #FF...
                val split = temp.split(" ")
                for (percentageStr in split) {
                    if (percentageStr.endsWith("%")) {
                        // A word such as "abc%" fails toFloatOrNull and throws instead of being
                        // skipped.
                        val percentage = percentageStr.replace("%", "").toFloatOrNull()
                            ?: throw IllegalArgumentException("linearColor create color error")
                        percentageList.add(percentage / 100)
                    }
                }
            }
        }
        return percentageList
    }

    /**
     * Each token not starting with "to" goes whole, with any trailing percentage, into
     * GXColor.create. Colors keep their token order, and a direction token is skipped wherever it
     * sits.
     */
    fun getLinearGradientColors(linear: List<String>): List<GXColor> {

        val resultList: MutableList<String> = ArrayList()
        for (temp in linear) {
            //不处理to bottom... 等方向信息项
            if (!temp.startsWith("to")) {
                resultList.add(temp)
            }
        }
        val colors: MutableList<GXColor> = ArrayList()
        for (colorStr in resultList) {
            val create = GXColor.create(colorStr)
                ?: throw IllegalArgumentException("linearColor create color error")
            colors.add(create)
        }
        return colors;
    }

    /**
     * Only the first token is checked. Spaced and unspaced spellings match the same orientation,
     * so "to bottom right" and "tobottomright" both give TL_BR. An empty list, or a first token
     * such as "90deg", falls back to TOP_BOTTOM. The named side is where the gradient ends, so "to
     * right" gives LEFT_RIGHT.
     */
    fun getDirection(linear: List<String>): GradientDrawable.Orientation {
        return if (linear.isEmpty()) {
            GradientDrawable.Orientation.TOP_BOTTOM
        } else {
            when (linear[0]) {
                "to bottom" -> GradientDrawable.Orientation.TOP_BOTTOM
                "to bottom left" -> GradientDrawable.Orientation.TR_BL
                "to right" -> GradientDrawable.Orientation.LEFT_RIGHT
                "to top" -> GradientDrawable.Orientation.BOTTOM_TOP
                "to left" -> GradientDrawable.Orientation.RIGHT_LEFT
                "to bottom right" -> GradientDrawable.Orientation.TL_BR
                "to top left" -> GradientDrawable.Orientation.BR_TL
                "to top right" -> GradientDrawable.Orientation.BL_TR
                "tobottom" -> GradientDrawable.Orientation.TOP_BOTTOM
                "tobottomleft" -> GradientDrawable.Orientation.TR_BL
                "toright" -> GradientDrawable.Orientation.LEFT_RIGHT
                "totop" -> GradientDrawable.Orientation.BOTTOM_TOP
                "toleft" -> GradientDrawable.Orientation.RIGHT_LEFT
                "tobottomright" -> GradientDrawable.Orientation.TL_BR
                "totopleft" -> GradientDrawable.Orientation.BR_TL
                "totopright" -> GradientDrawable.Orientation.BL_TR
                else -> GradientDrawable.Orientation.TOP_BOTTOM
            }
        }
    }

    fun backgroundImageShader(css: PropertyMap): GXLinearGradientShader? {
        // Reads the same key as backgroundImage(PropertyMap) but builds a shader that also carries
        // stop positions.
        val backgroundImage = css.getString(610793468)
        return backgroundImageNew(backgroundImage)
    }

    /**
     * Branches the same way as backgroundImage(Any?). A solid color gets null percentages rather
     * than an empty list, and a non-String value or a rejected color gives null.
     */
    private fun backgroundImageNew(css: Any?): GXLinearGradientShader? {
        val backgroundImage = css as? String
        if (backgroundImage != null) {
            if (backgroundImage.startsWith("linear-gradient"))  {
                val linearGradient = getLinearGradient(backgroundImage)
                // Percentages come from the same tokens as the colors, and the two list lengths
                // are not matched against each other here.
                val linearGradientPercentage = getLinearGradientPercentage(linearGradient)
                val linearGradientColors = getLinearGradientColors(linearGradient)
                val direction = getDirection(linearGradient)
                return GXLinearGradientShader(direction,  linearGradientColors, linearGradientPercentage)
            } else {
                val create = GXColor.create(backgroundImage)
                if (create != null) {
                    return GXLinearGradientShader(GradientDrawable.Orientation.LEFT_RIGHT, listOf(create), null)
                }
            }
        }
        return null
    }

    /**
     * Splits the text between the first "(" and the last ")" into tokens. Example:
     * "linear-gradient(to right, rgba(218,56,12,0.2) 0%, rgba(1,2,3,1) 100%)" splits on "rgba"
     * into "to right, ", "(218,56,12,0.2) 0%, " and "(1,2,3,1) 100%". Each piece is trimmed, loses
     * one trailing comma and, after the first, gets "rgba" put back, giving "to right",
     * "rgba(218,56,12,0.2) 0%" and "rgba(1,2,3,1) 100%".
     */
    fun getLinearGradient(backgroundImage: String): List<String> {
        val linear: MutableList<String> = ArrayList()
        try {
            // With no "(", indexOf returns -1 and the substring starts at 0. With no ")", or with
            // ")" before "(", substring throws; the catch below then returns an empty list.
            val lastIndex = backgroundImage.indexOf("(")
            val lastIndex2 = backgroundImage.lastIndexOf(")")
            val linearString = backgroundImage.substring(lastIndex + 1, lastIndex2)
            // rgba(218,56,12,0.2) 0%
            if (linearString.contains("rgba")) {
                // Splitting on the function name instead of on commas keeps the commas inside each
                // rgba(...) together. Piece 0 is the text before the first color, usually the
                // direction, and it is kept only when non-empty.
                val split = linearString.split("rgba")
                for (index in split.indices) {
                    var temp = split[index].trim()
                    // Only one trailing comma is removed, the one that separated this piece from
                    // the next color.
                    if (temp.endsWith(",")) {
                        temp = temp.substring(0, temp.length - 1)
                    }
                    if (index > 0) {
                        linear.add("rgba" + temp)
                    } else if (temp.isNotEmpty()) {
                        linear.add(temp)
                    }
                }
            } else if (linearString.contains("rgb")) {
                // This runs only when no "rgba" is present, because "rgba" also contains "rgb" and
                // the first branch would take it.
                val split = linearString.split("rgb")
                for (index in split.indices) {
                    var temp = split[index].trim()
                    if (temp.endsWith(",")) {
                        temp = temp.substring(0, temp.length - 1)
                    }
                    if (index > 0) {
                        linear.add("rgb" + temp)
                    } else if (temp.isNotEmpty()) {
                        linear.add(temp)
                    }
                }
            } else {
                // 590deg, blue .1%, radial-gradient(yellow, blue) .25%, conic-gradient(yellow 5%, blue 5% 10%)
                val split = linearString.split(",")
                // Colors without parentheses split on commas, so "to bottom, #FFFFFF, #000000"
                // gives three tokens.
                for (temp in split) {
                    linear.add(temp.trim())
                }
            }
        } catch (e: Exception) {
            // printStackTrace has an empty body, so a parse failure returns the tokens gathered so
            // far. Callers then see fewer colors and possibly the TOP_BOTTOM default.
            printStackTrace(e)
        }

        return linear
    }

    fun backdropFilter(css: PropertyMap): GXBackdropFilter? {
        val backdropFilter = css.getString(498000079)
        // An absent key gives null; otherwise parsing is left to GXBackdropFilter.create.
        return backdropFilter?.let { GXBackdropFilter.create(it) }
    }

    // background-color
    fun backgroundColor(css: PropertyMap): GXColor? {
        val backgroundColor = css.getString(605322756)
        // A present string that GXColor.create rejects also gives null.
        return backgroundColor?.let { GXColor.create(it) }
    }

    // border-color
    // border-color 为全部的默认值，方便处理，其余为单侧的
    fun borderColor(
        css: PropertyMap,
        currentBorderColor: com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect<GXColor>?
    ): com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect<GXColor>? {
        // The all-sides value, when present, replaces the whole Rect with four copies of one
        // color. Each per-side key then overwrites only its own side. Example: all-sides red and
        // top blue give start, end and bottom red and top blue. When only per-side keys are
        // present, the passed-in object itself is changed.
        var borderColor = currentBorderColor
        val borderColorStr = css.getString(292087426)
        if (borderColorStr != null) {
            // Even if create returns null, a Rect holding null on all four sides is still built
            // and returned.
            val create = GXColor.create(borderColorStr)
            borderColor = com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect(create, create, create, create)
        }

        val borderStartColorStr = css.getString(-585734562)
        if (borderStartColorStr != null) {
            // An all-null Rect is created on demand, so a lone per-side color still gives a
            // result.
            if (borderColor == null) {
                borderColor = com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect(null, null, null, null)
            }
            borderColor.start = GXColor.create(borderStartColorStr)
        }

        val borderTopColorStr = css.getString(143851658)
        if (borderTopColorStr != null) {
            if (borderColor == null) {
                borderColor = com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect(null, null, null, null)
            }
            borderColor.top = GXColor.create(borderTopColorStr)
        }

        val borderEndColorStr = css.getString(419144785)
        if (borderEndColorStr != null) {
            if (borderColor == null) {
                borderColor = com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect(null, null, null, null)
            }
            borderColor.end = GXColor.create(borderEndColorStr)
        }

        val borderBottomColorStr = css.getString(956705090)
        if (borderBottomColorStr != null) {
            if (borderColor == null) {
                borderColor = com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect(null, null, null, null)
            }
            borderColor.bottom = GXColor.create(borderBottomColorStr)
        }
        return borderColor
    }

    // border-radius
    // border-radius 为全部的默认值，方便处理，其余为单侧的
    fun borderRadius(css: PropertyMap, currentBorderRadius: CornerValue<GXSize>?): CornerValue<GXSize>? {
        // Merges the same way as borderColor, but for corners. It uses get rather than getString,
        // so whatever type is stored goes straight to GXSize.create.
        var borderRadius = currentBorderRadius
        val borderRadiusValue = css.get(881039699)
        if (borderRadiusValue != null) {
            val borderRadiusSize = GXSize.create(borderRadiusValue)
            // One shared size for all four corners; any per-corner key below overwrites a single
            // field of this object.
            borderRadius = CornerValue(borderRadiusSize, borderRadiusSize, borderRadiusSize, borderRadiusSize)
        }

        val borderTopLeftRadiusValue = css.get(1466337535)
        if (borderTopLeftRadiusValue != null) {
            if (borderRadius == null) {
                borderRadius = CornerValue(null, null, null, null)
            }
            borderRadius.topLeft = GXSize.create(borderTopLeftRadiusValue)
        }

        val borderTopRightRadiusValue = css.get(-1032412580)
        if (borderTopRightRadiusValue != null) {
            if (borderRadius == null) {
                borderRadius = CornerValue(null, null, null, null)
            }
            borderRadius.topRight = GXSize.create(borderTopRightRadiusValue)
        }

        val borderBottomLeftRadiusValue = css.get(609634231)
        if (borderBottomLeftRadiusValue != null) {
            if (borderRadius == null) {
                borderRadius = CornerValue(null, null, null, null)
            }
            borderRadius.bottomLeft = GXSize.create(borderBottomLeftRadiusValue)
        }

        val borderBottomRightRadiusValue = css.get(-1820411228)
        if (borderBottomRightRadiusValue != null) {
            if (borderRadius == null) {
                borderRadius = CornerValue(null, null, null, null)
            }
            borderRadius.bottomRight = GXSize.create(borderBottomRightRadiusValue)
        }

        return borderRadius
    }

    // box-shadow
    fun boxShadow(css: PropertyMap): GXBoxShadow? {
        val boxShadow = css.getString(-1779213470)
        return boxShadow(boxShadow)
    }

    /**
     * Expects exactly five space-separated parts: x offset, y offset, blur, spread and color. Any
     * other count gives null, including double spaces or a color such as "rgba(0, 0, 0, 0.5)" that
     * holds spaces. A color that cannot be parsed falls back to GXColor.createUndefine() instead
     * of failing the whole shadow.
     */
    fun boxShadow(css: Any?): GXBoxShadow? {
        if (css is String) {
            val shadowParams = css.split(" ")
            if (shadowParams.size == 5) {
                val xShadow = shadowParams[0]
                val yShadow = shadowParams[1]
                val blurRadius = shadowParams[2]
                val spreadRadius = shadowParams[3]
                val shadowColor = shadowParams[4]
                return GXBoxShadow(
                    GXSize.create(xShadow),
                    GXSize.create(yShadow),
                    GXSize.create(blurRadius),
                    GXSize.create(spreadRadius),
                    GXColor.create(shadowColor) ?: GXColor.createUndefine()
                )
            }
        }
        return null
    }

    // alwaysAutoplay
    fun alwaysAutoplay(css: PropertyMap): Boolean? {
        // A null from getBoolean, as for a missing key, is returned unchanged.
        return css.getBoolean(-1579693215)
    }

    // autoFocus
    fun autoFocus(css: PropertyMap): Boolean? {
        return css.getBoolean(1667607689)
    }

    // autoplay
    fun autoplay(css: PropertyMap): Boolean? {
        return css.getBoolean(1439562083)
    }

    // blur
    fun blur(css: PropertyMap): GXSize? {
        val blur = css.get(3027047)
        // The raw stored value, of whatever type, goes to GXSize.create.
        return blur?.let { GXSize.create(it) }
    }

    // "center" maps to -2, auto or undefined sizes to -1
    private fun convertAbsolutePositionDimension(value: String): Float {
        // This is a substring test, so " center" with a leading space also gives -2.
        if (value.contains("center")) {
            return -2F;
        } else {
            val size = GXSize.create(value)
            if (size == GXSize.Auto || size == GXSize.Undefined) {
                return -1F;
            }
            return size.valueFloat
        }
    }

    /**
     * Parses "{top,right,bottom,left}", with the braces optional, but the Rect constructor
     * receives left, top, right, bottom. Example: "{center,5,center,5}" sets top and bottom to -2.
     * An empty string gives null. A string with fewer than four comma-separated parts throws
     * IndexOutOfBoundsException, which is not caught.
     */
    fun convertAbsolutePosition(value: String?): Rect? {

        value ?: return null
        if (value.isNotEmpty()) {
            // Only the braces are removed; parts are not trimmed before they reach GXSize.create.
            val array = value.replace("{", "").replace("}", "").split(",")
            val top = convertAbsolutePositionDimension(array[0])
            val right = convertAbsolutePositionDimension(array[1])
            val bottom = convertAbsolutePositionDimension(array[2])
            val left = convertAbsolutePositionDimension(array[3])
            return Rect(left, top, right, bottom)
        } else {
            return null
        }
    }

    // display
    fun display(css: PropertyMap): Int? {
        val display = css.getString(1671764162)
        return display(display)
    }

    /**
     * Only "none" (View.GONE, which frees the layout space) and "flex" (VISIBLE) are recognised;
     * any other value gives null.
     */
    fun display(css: Any?): Int? {
        val display = css as? String
        return if (display == "none") {
            View.GONE
        } else if (display == "flex") {
            View.VISIBLE
        } else {
            null
        }
    }


    // elevation
    fun elevation(css: PropertyMap): Float? {
        // The float is returned as stored, with no unit conversion.
        val elevation = css.getFloat(-4379043)
        return elevation
    }

    // fit-content
    fun fitContent(css: PropertyMap): Boolean? {
        return css.getBoolean(797770429)
    }

    // font-color
    fun fontColor(css: PropertyMap): GXColor? {
        val fontColor = css.getString(94842723)
        return fontColor?.let { GXColor.create(it) }
    }

    // font-family
    fun fontFamily(css: PropertyMap): String? {
        val fontFamily = css.getString(108532386)
        return fontFamily
    }

    /**
     * There is no built-in font lookup. Conversion is handed to the registered extension
     * static-property converter under the tag "font-family". A missing converter, or a result that
     * is not a Typeface, gives null.
     */
    fun fontFamily(css: Any?): Typeface? {
        css ?: return null
        val tag = "font-family"
        GXRegisterCenter.getInstance().getExtensionStaticProperty()?.let {
            val result = it.convert(GXRegisterCenter.GXIExtensionStaticProperty.GXParams(tag, css))
            if (result != null && result is Typeface) {
                return result
            }
        }
        return null
    }

    // font
    fun font(css: PropertyMap): GXSize? {
        val font = css.get(-1586082113)
        return font?.let { GXSize.create(it) }
    }

    // font-text-align
    fun fontTextAlign(css: PropertyMap): Int? {
        val fontTextAlign = css.getString(746232421)
        return fontTextAlign(fontTextAlign)
    }

    /**
     * Horizontal alignment is always combined with vertical centering, so "right" gives RIGHT or
     * CENTER_VERTICAL. Values such as "start" or "justify" give null.
     */
    fun fontTextAlign(css: Any?): Int? {
        val fontTextAlign = css as? String
        return if (fontTextAlign == "left") {
            Gravity.LEFT or Gravity.CENTER_VERTICAL
        } else if (fontTextAlign == "right") {
            Gravity.RIGHT or Gravity.CENTER_VERTICAL
        } else if (fontTextAlign == "center") {
            Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
        } else {
            null
        }
    }

    // font-text-overflow
    fun fontTextOverflow(css: PropertyMap): TextUtils.TruncateAt? {
        val fontTextOverflow = css.getString(-930515806)
        return fontTextOverflow(fontTextOverflow)
    }

    /**
     * "clip" has no TruncateAt constant here, so the extension converter is asked with the key
     * "clip". Its result is cast and returned straight out of the function from inside let; a
     * result of another type throws ClassCastException. "ellipsis", unknown strings and null input
     * all give END, only "middle" gives MIDDLE, and no path gives START.
     */
    fun fontTextOverflow(css: Any?): TextUtils.TruncateAt? {
        val fontTextOverflow = css as? String
        return if (fontTextOverflow == "clip") {
            val tag = "text-overflow"
            val key = "clip" 
            GXRegisterCenter.getInstance().getExtensionStaticProperty()?.let {
                val result = it.convert(
                    GXRegisterCenter.GXIExtensionStaticProperty.GXParams(
                        tag,
                        key
                    )
                )
                if (result != null) {
                    return result as TextUtils.TruncateAt
                }
            }
            return null
        } else if (fontTextOverflow == "ellipsis") {
            TextUtils.TruncateAt.END
        } else if (fontTextOverflow == "middle") {
            TextUtils.TruncateAt.MIDDLE
        } else {
            TextUtils.TruncateAt.END
        }
    }

    // font-weight
    fun fontWeight(css: PropertyMap): Typeface? {
        val fontWeight = css.getString(598800822)
        // A missing key returns null without calling the mapping overload.
        if (fontWeight != null) {
            return fontWeight(fontWeight)
        }
        return null
    }

    fun fontWeightOriginal(css: PropertyMap): String? {
        // Returns the unmapped string from the key fontWeight reads, so weights that map to the
        // same Typeface, such as "600" and "400", can still be told apart.
        val fontWeight = css.getString(598800822)
        return fontWeight
    }

    /**
     * == on Any? uses equals, so only String inputs can match. "bold" and "700" give DEFAULT_BOLD;
     * "normal", "medium" and "100" to "600" give DEFAULT; something like "800" or "lighter" gives
     * null.
     */
    fun fontWeight(css: Any?) : Typeface? {
        return if (css == "bold" || css == "700") {
            Typeface.DEFAULT_BOLD
        } else if (css == "normal" || css == "100" || css == "200" || css == "300" || css == "400" || css == "medium" || css == "500") {
            Typeface.DEFAULT
        } else if (css == "600") {
            Typeface.DEFAULT
        } else {
            null
        }
    }

    // font-line-height
    fun fontLineHeight(css: PropertyMap): GXSize? {
        val fontLineHeight = css.get(-1215680224)
        return fontLineHeight?.let { GXSize.create(it) }
    }

    // font-lines
    fun fontLines(css: PropertyMap): Int? {
        return css.getInteger(102977279)
    }

    // hidden
    fun hidden(css: PropertyMap): Int? {
        val hidden = css.getString(-1217487446)
        return hidden(hidden)
    }

    /**
     * "true" gives INVISIBLE, which keeps the view's layout space, unlike display "none". The
     * check is on exact, case-sensitive strings, so a Boolean value fails the cast and gives null.
     */
    fun hidden(css: Any?): Int? {
        val hidden = css as? String
        return if (hidden == "true") {
            View.INVISIBLE
        } else if (hidden == "false") {
            View.VISIBLE
        } else {
            null
        }
    }

    // inputType
    fun inputType(css: PropertyMap): String? {
        val inputType = css.getString(1340516189)
        return inputType
    }

    // isCardRoot
    fun isCardRoot(css: PropertyMap): Boolean? {
        return css.getBoolean(-366635876)
    }

    // loop
    fun loop(css: PropertyMap): Boolean? {
        return css.getBoolean(3327652)
    }

    // mmsData
    fun mmsData(data: PropertyMap): String? {
        val mmsData = data.getString(-2016561564)
        return mmsData(mmsData)
    }

    /**
     * The literal strings "null", "false" and "{}" count as absent, and so does any non-String
     * input.
     */
    fun mmsData(css: Any?): String? {
        val mmsDataStr = css as? String
        return if ("null" == mmsDataStr || "false" == mmsDataStr || "{}" == mmsDataStr) {
            null
        } else {
            mmsDataStr
        }
    }

    // mmsDataSceneId
    fun mmsDataSceneId(css: PropertyMap): String? {
        val mmsDataSceneId = css.getString(-775536132)
        return mmsDataSceneId
    }

    // mode
    fun mode(css: PropertyMap): ImageView.ScaleType? {
        val mode = css.getString(3357091)
        return mode(mode)
    }

    fun mode(css:Any?): ImageView.ScaleType? {
        val mode = css as? String
        // "contain" gives FIT_CENTER and "cover" gives CENTER_CROP; every other mode gives null.
        return if (mode == "contain") {
            ImageView.ScaleType.FIT_CENTER
        } else if (mode == "cover") {
            ImageView.ScaleType.CENTER_CROP
        } else {
            null
        }
    }

    // mute
    fun mute(css: PropertyMap): Boolean? {
        return css.getBoolean(3363353)
    }

    fun modeNew(css: PropertyMap): GXMode? {
        // A result exists only when the mode key is present. If its value or the scale key cannot
        // be read as a string, the defaults "scaleToFill" and "scale" are used. GXMode receives
        // the scale value first and the content value second.
        if (css.containsKey(3357091)) {
            val contentMode =
                    css.getString(3357091)?: "scaleToFill"
            val scaleMode =
                    css.getString(-2067856092)?: "scale"
            return GXMode(scaleMode,contentMode)
        } else {
            return null
        }
    }

    // module
    fun module(css: PropertyMap): String? {
        val module = css.getString(-1068784020)
        return module
    }

    // muteButtonPosition
    fun muteButtonPosition(cssJson: PropertyMap): Rect? {
        val muteButtonPosition = cssJson.getString(1897802690)
        return muteButtonPosition(muteButtonPosition)
    }

    /**
     * Uses the same brace format and left, top, right, bottom ordering as convertAbsolutePosition.
     */
    fun muteButtonPosition(css: Any?): Rect? {
        val muteButtonPosition = css as? String
        return muteButtonPosition?.let { convertAbsolutePosition(it) }
    }

    // opacity
    fun opacity(css: PropertyMap): Float? {
        // The float is passed through with no clamping to any range.
        return css.getFloat(-1267206133)
    }

    // parentLevel
    fun parentLevel(css: PropertyMap): String? {
        val parentLevel = css.getString(997227770)
        return parentLevel
    }

    // placeholder
    fun placeholder(css: PropertyMap): String? {
        val placeholder = css.getString(598246771)
        return placeholder
    }

    // placeholder-color
    fun placeholderColor(css: PropertyMap): GXColor? {
        val placeholderColor = css.getString(2018420361)
        return placeholderColor?.let { GXColor.create(it) }
    }

    // placeholder-url
    fun placeholderUrl(css: PropertyMap): String? {
        val placeholderUrl = css.getString(-1744638212)
        return placeholderUrl
    }

    // show-mute-button
    fun showMuteButton(css: PropertyMap): Boolean? {
        return css.getBoolean(1661522344)
    }

    // text-decoration
    fun textDecoration(css: PropertyMap): Int? {
        val textDecoration = css.getString(431477072)
        return textDecoration(textDecoration)
    }

    /**
     * Returns a single Paint flag. A combined value such as "underline line-through" matches
     * neither case and gives null.
     */
    fun textDecoration(css: Any?): Int? {
        val textDecoration = css as? String
        return if (textDecoration == "line-through") {
            Paint.STRIKE_THRU_TEXT_FLAG
        } else if (textDecoration == "underline") {
            Paint.UNDERLINE_TEXT_FLAG
        } else {
            null
        }
    }

    // text-indent
    fun textIndent(css: PropertyMap): GXSize? {
        val textIndent = css.getString(1889098060)
        // An absent key gives null; a present string is sized by GXSize.create.
        return textIndent?.let { GXSize.create(it) }
    }

    // tintColor
    fun tintColor(css: PropertyMap): GXColor? {
        val tintColor = css.getString(1860054545)
        return tintColor?.let { GXColor.create(it) }
    }

    // timeOut
    fun timeOut(css: PropertyMap): Int? {
        // A null from getInteger, as for a missing key, is returned unchanged.
        return css.getInteger(-2078521266)
    }

    // transform3d
    fun transform3d(css: PropertyMap): String? {
        val transform3d = css.getString(-1999550723)
        return transform3d
    }

    // url
    fun url(css: PropertyMap): String? {
        val url = css.getString(116079)
        return url
    }

    // value
    fun value(css: PropertyMap): Any? {
        // Uses get, so the stored value comes back with its original type and no conversion.
        val value = css.get(111972721)
        return value
    }

    @JvmStatic
    fun printStackTrace(e: Exception) {
        // Exceptions are swallowed without logging
    }

}
