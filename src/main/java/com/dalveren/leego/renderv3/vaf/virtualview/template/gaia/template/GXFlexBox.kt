/*
 * Holds a node's flexbox layout as nullable Yoga-style values, fills them from a css PropertyMap
 * and hands them to a FlexModel. The member update reads each property and merges it over the
 * values already held, using the size, edges and align helpers, so a second call with more css
 * layers new values on the old ones. The extension update then moves the result into a FlexModel,
 * either field by field or, under the memory switch, as a reference to this box itself. copyFrom
 * takes another box's values as a starting point.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.renderv3.vaf.virtualview.core.FlexModel
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Size
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaDirection
import com.facebook.yoga.YogaDisplay
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import com.facebook.yoga.YogaPositionType
import com.facebook.yoga.YogaWrap

/**
 * Writes this box into flexModel by plain assignment, so a value the box lacks (null field or null
 * nested size) also sets the matching model field to null. Start and end edges land in the model's
 * left and right fields.
 */
fun GXFlexBox.update(flexModel: FlexModel) {
        // When the switch reports on, the model keeps a reference to this box instead of per-field
        // copies, so later changes to the box are seen through flexModel.flexBox. Only borderWidth
        // is still copied out, and the early return leaves every yoga field below with whatever it
        // held before.
        if (DRERuntimeSwitch.isLifeCycleToggleOn("dre_memory_opt")) {
            flexModel.flexBox = this
            flexModel.borderWidth.left = this.borderWidth?.start?.valueFloat
            flexModel.borderWidth.top = this.borderWidth?.top?.valueFloat
            flexModel.borderWidth.right = this.borderWidth?.end?.valueFloat
            flexModel.borderWidth.bottom = this.borderWidth?.bottom?.valueFloat
            return
        }

        // Size, min size and max size are split into separate width and height fields; a null Size
        // gives null for both.
        flexModel.yogaWidth = this.size?.width?.value
        flexModel.yogaHeight = this.size?.height?.value
        flexModel.yogaMinWidth = this.minSize?.width?.value
        flexModel.yogaMaxWidth = this.maxSize?.width?.value
        flexModel.yogaMinHeight = this.minSize?.height?.value
        flexModel.yogaMaxHeight = this.maxSize?.height?.value
        flexModel.yogaAspectRatio = this.aspectRatio
        flexModel.yogaDirection = this.direction
        flexModel.yogaPositionType = this.positionType
        // For position, start is the value read from the css left key and end the one from right.
        flexModel.yogaPositionTop = this.position?.top?.value
        flexModel.yogaPositionLeft = this.position?.start?.value
        flexModel.yogaPositionBottom = this.position?.bottom?.value
        flexModel.yogaPositionRight = this.position?.end?.value
        flexModel.yogaMarginTop = this.margin?.top?.value
        flexModel.yogaMarginLeft = this.margin?.start?.value
        flexModel.yogaMarginBottom = this.margin?.bottom?.value
        flexModel.yogaMarginRight = this.margin?.end?.value
        flexModel.yogaBorderTop = this.border?.top?.value
        flexModel.yogaBorderLeft = this.border?.start?.value
        flexModel.yogaBorderBottom = this.border?.bottom?.value
        flexModel.yogaBorderRight = this.border?.end?.value
        // borderWidth is copied in both branches, as valueFloat rather than value.
        flexModel.borderWidth.left = this.borderWidth?.start?.valueFloat
        flexModel.borderWidth.top = this.borderWidth?.top?.valueFloat
        flexModel.borderWidth.right = this.borderWidth?.end?.valueFloat
        flexModel.borderWidth.bottom = this.borderWidth?.bottom?.valueFloat

        flexModel.yogaPaddingTop = this.padding?.top?.value
        flexModel.yogaPaddingLeft = this.padding?.start?.value
        flexModel.yogaPaddingBottom = this.padding?.bottom?.value
        flexModel.yogaPaddingRight = this.padding?.end?.value
        flexModel.yogaFlexDirection = this.flexDirection
        flexModel.yogaJustifyContent = this.justifyContent
        flexModel.yogaFlexWrap = this.flexWrap
        flexModel.yogaAlignContent = this.alignContent
        flexModel.yogaAlignItems = this.alignItems
        flexModel.yogaAlignSelf = this.alignSelf
        flexModel.yogaFlexGrow = this.flexGrow
        flexModel.yogaFlexShrink = this.flexShrink
        // flexBasis is the only single GXSize here, passed on by its value.
        flexModel.yogaFlexBasis = this.flexBasis?.value
        flexModel.yogaOverflow = this.overflow
        flexModel.yogaDisplay = this.display
    }

/**
 * The flexbox layout of a template node, read from its css (keys are the css names' hash codes) by [update];
 * a value the css leaves out keeps the one set before.
 */
class GXFlexBox {
    var size: Size<GXSize>? = null
    var minSize: Size<GXSize>? = null
    var maxSize: Size<GXSize>? = null
    var aspectRatio: Float? = null
    var direction: YogaDirection? = null
    var positionType: YogaPositionType? = null
    /**
     * Offsets from the bare left, top, right and bottom keys; no shorthand key feeds it.
     */
    var position: Rect<GXSize>? = null
    var margin: Rect<GXSize>? = null
    var padding: Rect<GXSize>? = null
    var border: Rect<GXSize>? = null
    /**
     * Kept apart from border and read from border-width and the border-*-width keys.
     */
    var borderWidth: Rect<GXSize>? = null
    var flexDirection: YogaFlexDirection? = null
    var justifyContent: YogaJustify? = null
    var flexWrap: YogaWrap? = null
    var alignContent: YogaAlign? = null
    var alignItems: YogaAlign? = null
    var alignSelf: YogaAlign? = null
    var flexGrow: Float? = null
    var flexShrink: Float? = null
    var flexBasis: GXSize? = null
    var overflow: YogaOverflow? = null
    var display: YogaDisplay? = null

    /** Takes every value of [other]. */
    fun copyFrom(other: GXFlexBox) {
        // Reflection walks the runtime class's declared fields and copies each reference, so Size
        // and Rect objects end up shared by both boxes. The helpers below never mutate a current
        // Size or Rect, so a later update on one box leaves the other's values as they were.
        javaClass.declaredFields.forEach {
            it.isAccessible = true
            it.set(this, it.get(other))
        }
    }

    /**
     * A field changes only when the css holds a recognised value; a keyword outside the listed
     * ones, such as position: fixed, leaves the field unchanged.
     */
    fun update(prefix: String?, css: PropertyMap) {
        size = size(css, "width", "height", size)
        minSize = size(css, "min-width", "min-height", minSize)
        maxSize = size(css, "max-width", "max-height", maxSize)
        css.getFloat("aspect-ratio".hashCode())?.let { aspectRatio = it }
        when (css.getString("direction".hashCode())) {
            "ltr" -> direction = YogaDirection.LTR
            "rtl" -> direction = YogaDirection.RTL
            "inherit" -> direction = YogaDirection.INHERIT
        }
        when (css.getString("position".hashCode())) {
            "absolute" -> positionType = YogaPositionType.ABSOLUTE
            "relative" -> positionType = YogaPositionType.RELATIVE
        }
        // An empty name means no shorthand is read for position.
        position = edges(css, "", position, "left", "top", "right", "bottom")
        margin = edges(css, "margin", margin)
        padding = edges(css, "padding", padding)
        border = edges(css, "border", border)
        // Side keys are passed explicitly because the default pattern would build
        // border-width-left instead of border-left-width.
        borderWidth = edges(css, "border-width", borderWidth, "border-left-width", "border-top-width", "border-right-width", "border-bottom-width")
        when (css.getString("flex-direction".hashCode())) {
            "row" -> flexDirection = YogaFlexDirection.ROW
            "row-reverse" -> flexDirection = YogaFlexDirection.ROW_REVERSE
            "column" -> flexDirection = YogaFlexDirection.COLUMN
            "column-reverse" -> flexDirection = YogaFlexDirection.COLUMN_REVERSE
        }
        when (css.getString("justify-content".hashCode())) {
            "flex-start" -> justifyContent = YogaJustify.FLEX_START
            "center" -> justifyContent = YogaJustify.CENTER
            "flex-end" -> justifyContent = YogaJustify.FLEX_END
            "space-between" -> justifyContent = YogaJustify.SPACE_BETWEEN
            "space-around" -> justifyContent = YogaJustify.SPACE_AROUND
            "space-evenly" -> justifyContent = YogaJustify.SPACE_EVENLY
        }
        when (css.getString("flex-wrap".hashCode())) {
            "nowrap" -> flexWrap = YogaWrap.NO_WRAP
            "wrap" -> flexWrap = YogaWrap.WRAP
            "wrap-reverse" -> flexWrap = YogaWrap.WRAP_REVERSE
        }
        // align returns null for a missing or unknown keyword, which keeps the old value.
        align(css.getString("align-content".hashCode()))?.let { alignContent = it }
        align(css.getString("align-items".hashCode()))?.let { alignItems = it }
        align(css.getString("align-self".hashCode()))?.let { alignSelf = it }
        css.getFloat("flex-grow".hashCode())?.let { flexGrow = it }
        css.getFloat("flex-shrink".hashCode())?.let { flexShrink = it }
        // The raw value is handed to GXSize.create to parse.
        css.get("flex-basis".hashCode())?.let { flexBasis = GXSize.create(it) }
        when (css.getString("overflow".hashCode())) {
            "visible" -> overflow = YogaOverflow.VISIBLE
            "hidden" -> overflow = YogaOverflow.HIDDEN
            "scroll" -> overflow = YogaOverflow.SCROLL
        }
        when (css.getString("display".hashCode())) {
            "flex" -> display = YogaDisplay.FLEX
            "none" -> display = YogaDisplay.NONE
        }
    }

    /**
     * Returns a new Size built from current with any css width or height written over it; current
     * itself is never changed. The result is null only when current is null and neither key is
     * present; for example, no size yet plus only height: 10 gives width null and height 10.
     */
    private fun size(css: PropertyMap, width: String, height: String, current: Size<GXSize>?): Size<GXSize>? {
        var size = current?.let { c -> Size<GXSize>(null, null).also { it.width = c.width; it.height = c.height } }
        css.get(width.hashCode())?.let { v -> size = (size ?: Size<GXSize>(null, null)).also { it.width = GXSize.create(v) } }
        css.get(height.hashCode())?.let { v -> size = (size ?: Size<GXSize>(null, null)).also { it.height = GXSize.create(v) } }
        return size
    }

    private fun edges(
        css: PropertyMap,
        name: String,
        current: Rect<GXSize>?,
        start: String = "$name-left",
        top: String = "$name-top",
        end: String = "$name-right",
        bottom: String = "$name-bottom",
    ): Rect<GXSize>? {
        // Starts from a copy of current so the old Rect is not mutated.
        var rect = current?.let { c -> Rect<GXSize>(null, null, null, null).also { it.start = c.start; it.top = c.top; it.end = c.end; it.bottom = c.bottom } }
        if (name.isNotEmpty()) {
            // The shorthand replaces all four sides at once, dropping those copied from current,
            // and the per-side keys below then override it. Example: margin: 4 with margin-left: 8
            // gives start 8 and top, end and bottom 4. If GXSize.create gives null, the shorthand
            // is ignored.
            css.get(name.hashCode())?.let { GXSize.create(it) }?.let { rect = Rect<GXSize>(it, it, it, it) }
        }
        // Each side key creates the Rect on demand, so a lone side key gives a Rect whose other
        // sides are null.
        css.get(start.hashCode())?.let { v -> rect = (rect ?: Rect<GXSize>(null, null, null, null)).also { it.start = GXSize.create(v) } }
        css.get(top.hashCode())?.let { v -> rect = (rect ?: Rect<GXSize>(null, null, null, null)).also { it.top = GXSize.create(v) } }
        css.get(end.hashCode())?.let { v -> rect = (rect ?: Rect<GXSize>(null, null, null, null)).also { it.end = GXSize.create(v) } }
        css.get(bottom.hashCode())?.let { v -> rect = (rect ?: Rect<GXSize>(null, null, null, null)).also { it.bottom = GXSize.create(v) } }
        return rect
    }

    /**
     * Keyword set shared by align-content, align-items and align-self; null tells the caller to
     * keep the current field.
     */
    private fun align(value: String?): YogaAlign? = when (value) {
        "auto" -> YogaAlign.AUTO
        "flex-start" -> YogaAlign.FLEX_START
        "center" -> YogaAlign.CENTER
        "flex-end" -> YogaAlign.FLEX_END
        "stretch" -> YogaAlign.STRETCH
        "baseline" -> YogaAlign.BASELINE
        "space-between" -> YogaAlign.SPACE_BETWEEN
        "space-around" -> YogaAlign.SPACE_AROUND
        else -> null
    }
}
