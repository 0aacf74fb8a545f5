package com.dalveren.leego.adapter.navigateMode

/**
 * A bundle's navigation patterns (its pattern.json), kept per module by the asset manager with the
 * version they came from.
 */
class DRENavigatePatternMode {
    var versionCode: Int = 0

    /** Whether a preload has used these patterns. */
    var isCurrentUsed: Boolean = false
}
