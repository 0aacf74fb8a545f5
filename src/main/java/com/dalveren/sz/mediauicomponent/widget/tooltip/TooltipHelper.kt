package com.dalveren.sz.mediauicomponent.widget.tooltip

/** A tooltip's horizontal alignment to its target. */
object TooltipHelper {
    /** Centred on the target, moved in where the screen's edge would cut it. */
    const val AUTO = 0

    /** Its right edge at the target's right edge. */
    const val END = 2
}
