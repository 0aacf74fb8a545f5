package com.dalveren.sz.mediauicomponent.widget.tooltip

/** A tooltip's edge lined up with its target's: START its left edge, CENTER their middles. */
enum class TooltipAlignment {
    CENTER,
    START,
}
