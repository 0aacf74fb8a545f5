package com.dalveren.sz.mediauicomponent.widget.tooltip

/**
 * How urgent a hint (a tooltip or a red dot) is: a hint shows while its level is below None.
 */
object TooltipLevel {
    const val None = 100
}
