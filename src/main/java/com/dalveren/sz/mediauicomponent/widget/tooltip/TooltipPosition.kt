package com.dalveren.sz.mediauicomponent.widget.tooltip

/** Where a tooltip stands against its target. */
enum class TooltipPosition {
    BELOW_TARGET,
    ABOVE_TARGET,
}
