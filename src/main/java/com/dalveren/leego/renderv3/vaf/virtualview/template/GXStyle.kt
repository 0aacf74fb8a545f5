/*
 * Holds the parsed style of a template node and turns it into the models the view classes use.
 * update fills the fields from a binary css PropertyMap and changes only the values the css
 * supplies, so several calls layer styles onto one instance; copyFrom clones another style by
 * reflection. The extension functions then read the fields. toStyleModel and toImageModel build
 * fresh models, while updateInputModel and updateTextModel write only the fields that are set onto
 * a model the caller passes in, and return it. Colours are parsed early but resolved against a
 * context only at conversion time.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.helper.CornerValue
import com.dalveren.leego.renderv3.vaf.virtualview.helper.EdgeValue
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateEngine
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXBackdropFilter
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXBinaryStyleConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXBoxShadow
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXColor
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect
import com.dalveren.leego.renderv3.vaf.virtualview.view.image.DREImageBase
import com.dalveren.leego.renderv3.vaf.virtualview.view.input.DREInputBase
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRETextBase

/**
 * Builds the box-level model and gives unset values defaults: left, vertically centred gravity,
 * NaN opacity, background colour 0 (transparent), and the model's shared empty border colour and
 * radius objects.
 */
fun GXStyle.toStyleModel(context: VafContext): DREViewBase.StyleModel {
    val styleModel = DREViewBase.StyleModel()
    styleModel.gravity = fontTextAlign ?: (Gravity.LEFT or Gravity.CENTER_VERTICAL)
    styleModel.opacity = opacity ?: Float.NaN
    styleModel.background = backgroundColor?.value(context.forViewConstruction()) ?: 0
    styleModel.backgroundImage = backgroundImage
    styleModel.backgroundImageShader = backgroundImageShader
    if (borderColor != null) {
        // With the dre_opt_update switch on, a border colour object the model already holds is
        // filled in place, and one is created only if it is missing. Css start and end become left
        // and right, and a side the css leaves out stays null.
        if (DRERuntimeSwitch.isLifeCycleToggleOn("dre_opt_update")) {
            if (styleModel.borderColor == null) {
                styleModel.borderColor = EdgeValue(0)
            }
            styleModel.borderColor?.let {
                it.left = borderColor?.start?.value(context.forViewConstruction())
                it.top = borderColor?.top?.value(context.forViewConstruction())
                it.right = borderColor?.end?.value(context.forViewConstruction())
                it.bottom = borderColor?.bottom?.value(context.forViewConstruction())
            }
        } else {
            // Same side mapping as the switched branch, but always on a new EdgeValue.
            val edgeValue = EdgeValue<Int>(0)
            edgeValue.left = borderColor?.start?.value(context.forViewConstruction())
            edgeValue.top = borderColor?.top?.value(context.forViewConstruction())
            edgeValue.right = borderColor?.end?.value(context.forViewConstruction())
            edgeValue.bottom = borderColor?.bottom?.value(context.forViewConstruction())
            styleModel.borderColor = edgeValue
        }
    } else {
        // A style without border colour points at the model's shared empty constant rather than
        // allocating.
        styleModel.borderColor = DREViewBase.StyleModel.EMPTY_BORDER_COLOR
    }
    // A NaN elevation counts as missing and leaves the model's own value.
    if (elevation != null && !elevation!!.isNaN()) {
        styleModel.elevation = elevation
    }
    if (borderRadius != null) {
        // Follows the same in-place or new-object choice as the border colour above.
        if (DRERuntimeSwitch.isLifeCycleToggleOn("dre_opt_update")) {
            if (styleModel.borderRadius == null) {
                styleModel.borderRadius = CornerValue(0f)
            }
            styleModel.borderRadius?.let {
                it.topLeft =
                    borderRadius?.topLeft?.valueFloat
                it.topRight =
                    borderRadius?.topRight?.valueFloat
                it.bottomLeft =
                    borderRadius?.bottomLeft?.valueFloat
                it.bottomRight =
                    borderRadius?.bottomRight?.valueFloat
                // main is written only when all four corners match. For example, 8,8,8,8 gives
                // main 8, while 8,4,8,8 leaves main as the CornerValue was built. Four null
                // corners also compare equal, which gives a null main.
                if (it.topLeft == it.topRight && it.topLeft == it.bottomLeft && it.topLeft == it.bottomRight) {
                    it.main = it.topLeft
                }
            }
        } else {
            val cornerValue = CornerValue<Float>(0f)
            cornerValue.topLeft = borderRadius?.topLeft?.valueFloat
            cornerValue.topRight = borderRadius?.topRight?.valueFloat
            cornerValue.bottomLeft = borderRadius?.bottomLeft?.valueFloat
            cornerValue.bottomRight = borderRadius?.bottomRight?.valueFloat
            if (cornerValue.topLeft == cornerValue.topRight
                && cornerValue.topLeft == cornerValue.bottomLeft
                && cornerValue.topLeft == cornerValue.bottomRight
            ) {
                cornerValue.main = cornerValue.topLeft
            }
            styleModel.borderRadius = cornerValue
        }
    } else {
        styleModel.borderRadius = DREViewBase.StyleModel.EMPTY_BORDER_RADIUS
    }
    // An empty transform string is skipped, just like null.
    if (!transform3d.isNullOrEmpty()) {
        styleModel.transform3d = transform3d
    }
    return styleModel
}

/**
 * Builds a fresh image model; the scale type defaults to FIT_XY and blur to 0.
 */
fun GXStyle.toImageModel(vafContext: VafContext): DREImageBase.ImageModel {
    val viewModel = DREImageBase.ImageModel()
    viewModel.mScaleTypeMode = modeNew
    viewModel.mScaleType = mode ?: ImageView.ScaleType.FIT_XY
    viewModel.tintColor = tintColor?.value(vafContext.forViewConstruction())
    viewModel.blur = blur?.valueFloat ?: 0f
    viewModel.bizId = bizId
    // A String value is the image source, and a JSONObject names the image by imageId and suffix;
    // each branch clears the other's fields. A value of any other type leaves all three fields as
    // the new model has them.
    if (value is String) {
        viewModel.mSrc = (value as String)
        viewModel.imageId = null
        viewModel.suffix = null
    } else if (value is JSONObject) {
        viewModel.mSrc = null
        viewModel.imageId = (value as JSONObject).getString("imageId")
        viewModel.suffix = (value as JSONObject).getString("suffix")
    }
    if (placeholder != null) {
        viewModel.mPlaceHolderUrl = placeholder
    }
    return viewModel
}

/**
 * Writes only the fields this style sets, so values already on the caller's model survive. Colours
 * here resolve against the engine's global context, not a passed one.
 */
fun GXStyle.updateInputModel(viewModel: DREInputBase.InputModel): DREInputBase.InputModel {
    if (value != null) {
        // A non-String value sets mValue to null rather than leaving the previous text.
        viewModel.mValue = (value as? String)
    }
    if (type != null) {
        viewModel.mTypeEnum = DREInputBase.TypeEnum.parse(type)
    }
    if (fontSize != null) {
        // The size is truncated toward zero, so 14.7 becomes 14.
        viewModel.mFontSize = fontSize!!.valueFloat.toInt()
    }
    if (fontColor != null) {
        viewModel.mTextColor = fontColor!!.value(GXTemplateEngine.getContext())
    }
    if (autoFocus != null) {
        viewModel.mAutofocus = autoFocus!!
    }
    if (placeholder != null) {
        viewModel.mPlaceholder = placeholder
    }
    if (textIndent != null) {
        viewModel.mTextIndent = textIndent!!.valueFloat.toInt()
    }
    // The default placeholder colour is set first and then replaced by the css colour. If either
    // step throws, gray is used instead.
    try {
        viewModel.mPlaceholderTextColor = Color.parseColor("#42000000")
        if (placeholderColor != null) {
            viewModel.mPlaceholderTextColor = placeholderColor!!.value(GXTemplateEngine.getContext())
        }
    } catch (ignored: Exception) {
        viewModel.mPlaceholderTextColor = Color.GRAY
    }
    return viewModel
}

/**
 * Applies text settings to a caller-owned model in the same write-only-if-set way. The exception
 * is mEllipsize, which is assigned every time, so a null overflow clears an earlier ellipsis.
 */
fun GXStyle.updateTextModel(viewModel: DRETextBase.TextModel): DRETextBase.TextModel {
    viewModel.mEllipsize = (fontTextOverflow)
    if (fontLines != null) {
        viewModel.mMaxLines = (fontLines!!.toInt())
    }
    if (fontColor != null) {
        viewModel.mTextColor = (fontColor!!.value(GXTemplateEngine.getContext()))
    }
    if (fontSize != null) {
        viewModel.mTextSize = (fontSize!!.valueFloat.toInt())
    }
    if (fontWeight != null) {
        viewModel.mFontWeight = (fontWeight)
    }
    if (fontWeightOriginal != null) {
        viewModel.mFontWeightOriginal = (fontWeightOriginal)
    }
    if (fontFamily != null) {
        viewModel.mFontFamily = (fontFamily)
    }
    if (fontTextDecoration != null) {
        // Only an exact single flag matches. Any other value, including both flags together,
        // leaves mTextStyle as it was.
        val value = fontTextDecoration!!.toInt()
        // Paint flags are mapped to the text model's own style values
        when (value) {
            Paint.STRIKE_THRU_TEXT_FLAG -> {
                viewModel.mTextStyle = (8)
            }
            Paint.UNDERLINE_TEXT_FLAG -> {
                viewModel.mTextStyle = (4)
            }
            else -> {}
        }
    }
    if (fontLineHeight != null) {
        viewModel.mLineHeight = (fontLineHeight!!.valueFloat)
    }
    if (value != null) {
        // A non-String value sets the text to null.
        viewModel.mText = (value as? String)
    }
    return viewModel
}

/**
 * The view style of a template node, read from its css by [update]; a value the css leaves out keeps the one
 * set before.
 */
class GXStyle {
    /**
     * Gravity bits; null means toStyleModel falls back to left and vertically centred.
     */
    var fontTextAlign: Int? = null
    var opacity: Float? = null
    var backgroundColor: GXColor? = null
    var backgroundImage: GXLinearColor? = null
    var backgroundImageShader: GXLinearGradientShader? = null
    var backdropFilter: GXBackdropFilter? = null
    /**
     * Per-side colours, where start and end become left and right in toStyleModel.
     */
    var borderColor: Rect<GXColor>? = null
    var borderRadius: CornerValue<GXSize>? = null
    var boxShadow: GXBoxShadow? = null
    var elevation: Float? = null
    var transform3d: String? = null
    var mode: ImageView.ScaleType? = null
    var modeNew: GXMode? = null
    var tintColor: GXColor? = null
    var blur: GXSize? = null
    var bizId: Int? = null
    /**
     * Content for text, input and image nodes: a String, or for images also a JSONObject naming
     * the image by id and suffix.
     */
    var value: Any? = null
    var placeholder: String? = null
    var placeholderColor: GXColor? = null
    var type: String? = null
    var autoFocus: Boolean? = null
    var textIndent: GXSize? = null
    var fontSize: GXSize? = null
    var fontColor: GXColor? = null
    var fontFamily: String? = null
    var fontWeight: Typeface? = null
    var fontWeightOriginal: String? = null
    var fontLines: Int? = null
    var fontLineHeight: GXSize? = null
    var fontTextOverflow: TextUtils.TruncateAt? = null
    /**
     * A Paint text flag, matched exactly in updateTextModel.
     */
    var fontTextDecoration: Int? = null
    var display: Int? = null
    var hidden: Int? = null

    /** Takes every value of [other]. */
    /** True while the css has set none of the style's values. */
    fun isEmptyStyle(): Boolean = listOf<Any?>(
        fontTextAlign, opacity, backgroundColor, backgroundImage, backgroundImageShader, backdropFilter,
        borderColor, borderRadius, boxShadow, elevation, transform3d, mode,
        modeNew, tintColor, blur, bizId, value, placeholder,
        placeholderColor, type, autoFocus, textIndent, fontSize, fontColor,
        fontFamily, fontWeight, fontWeightOriginal, fontLines, fontLineHeight, fontTextOverflow,
        fontTextDecoration, display, hidden
    ).all { it == null }

    /**
     * Copies every field declared on the runtime class by reflection, so fields added later are
     * included with no change here. Each field's reference is assigned, so both styles then point
     * at the same colour, size and shadow objects.
     */
    fun copyFrom(other: GXStyle) {
        javaClass.declaredFields.forEach {
            it.isAccessible = true
            it.set(this, it.get(other))
        }
    }

    /**
     * Each converter result replaces its field only when non-null, so a later css layers over
     * earlier values. Border colour and radius instead pass in the current value and store
     * whatever the converter returns, even null.
     */
    fun update(prefix: String?, css: PropertyMap) {
        val c = GXBinaryStyleConvert
        c.fontTextAlign(css)?.let { fontTextAlign = it }
        c.opacity(css)?.let { opacity = it }
        c.backgroundColor(css)?.let { backgroundColor = it }
        c.backgroundImage(css)?.let { backgroundImage = it }
        c.backgroundImageShader(css)?.let { backgroundImageShader = it }
        c.backdropFilter(css)?.let { backdropFilter = it }
        borderColor = c.borderColor(css, borderColor)
        borderRadius = c.borderRadius(css, borderRadius)
        c.boxShadow(css)?.let { boxShadow = it }
        c.elevation(css)?.let { elevation = it }
        c.transform3d(css)?.let { transform3d = it }
        c.mode(css)?.let { mode = it }
        c.modeNew(css)?.let { modeNew = it }
        c.tintColor(css)?.let { tintColor = it }
        c.blur(css)?.let { blur = it }
        // bizId is read directly from the map, keyed by the hash code of its name, as an Integer.
        css.getInteger("bizId".hashCode())?.let { bizId = it }
        c.value(css)?.let { value = it }
        c.placeholder(css)?.let { placeholder = it }
        c.placeholderColor(css)?.let { placeholderColor = it }
        c.inputType(css)?.let { type = it }
        c.autoFocus(css)?.let { autoFocus = it }
        c.textIndent(css)?.let { textIndent = it }
        // The value read from the font converter is stored as the font size.
        c.font(css)?.let { fontSize = it }
        c.fontColor(css)?.let { fontColor = it }
        c.fontFamily(css)?.let { fontFamily = it }
        c.fontWeight(css)?.let { fontWeight = it }
        c.fontWeightOriginal(css)?.let { fontWeightOriginal = it }
        c.fontLines(css)?.let { fontLines = it }
        c.fontLineHeight(css)?.let { fontLineHeight = it }
        c.fontTextOverflow(css)?.let { fontTextOverflow = it }
        c.textDecoration(css)?.let { fontTextDecoration = it }
        c.display(css)?.let { display = it }
        c.hidden(css)?.let { hidden = it }
    }
}
