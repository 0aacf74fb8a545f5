/*
 * Turns Yoga enum values into lowercase, underscore-separated names for an HTML dump of a layout
 * tree, and holds the dump's switch for hidden nodes. Each private format overload switches on the
 * enum's intValue and returns null for any number outside its table, so callers must handle a
 * missing name.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.layout

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaDisplay
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import com.facebook.yoga.YogaPositionType
import com.facebook.yoga.YogaWrap

/**
 * Example: an align whose intValue is 2 yields "center". One whose intValue is 8 falls to else and
 * yields null.
 */
private fun format(align: YogaAlign): String? {
    return when (align.intValue()) {
        0 -> "auto"
        1 -> "flex_start"
        2 -> "center"
        3 -> "flex_end"
        4 -> "stretch"
        5 -> "baseline"
        6 -> "space_between"
        7 -> "space_around"
        else -> null
    }
}

private fun format(direction: YogaFlexDirection): String? {
    return when (direction.intValue()) {
        0 -> "column"
        1 -> "column_reverse"
        2 -> "row"
        3 -> "row_reverse"
        else -> null
    }
}

private fun format(justify: YogaJustify): String? {
    return when (justify.intValue()) {
        0 -> "flex_start"
        1 -> "center"
        2 -> "flex_end"
        3 -> "space_between"
        4 -> "space_around"
        5 -> "space_evenly"
        else -> null
    }
}

private fun format(type: YogaPositionType): String? {
    return when (type.intValue()) {
        0 -> "relative"
        1 -> "absolute"
        else -> null
    }
}

private fun format(display: YogaDisplay): String? {
    return when (display.intValue()) {
        0 -> "flex"
        1 -> "none"
        else -> null
    }
}

private fun format(overflow: YogaOverflow): String? {
    return when (overflow.intValue()) {
        0 -> "visible"
        1 -> "hidden"
        2 -> "scroll"
        else -> null
    }
}

private fun format(wrap: YogaWrap): String? {
    return when (wrap.intValue()) {
        0 -> "no_wrap"
        1 -> "wrap"
        2 -> "wrap_reverse"
        else -> null
    }
}

/**
 * The HTML dump of a yoga tree (`DREYogaNode`): whether a node with display none is left out
 * together with its subtree.
 */
object YogaToHtml {
    /**
     * This is a plain mutable field on a singleton, so setting it changes every later dump in the
     * process, not just one call.
     */
    var ignoreHiddenNode: Boolean = true
}
