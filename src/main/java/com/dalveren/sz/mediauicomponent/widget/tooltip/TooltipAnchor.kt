package com.dalveren.sz.mediauicomponent.widget.tooltip

/**
 * Where a tooltip stands against the view it points at.
 */
enum class TooltipAnchor {
    LEFT_TARGET,
    ABOVE_TARGET
}
