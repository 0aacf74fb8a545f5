/*
 * Truncation settings that default to not truncatable, a minimum visible ratio of 1.0f with
 * isRatio true, and a minVisibleRatioWidth of 0.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer

data class TruncationInfo(
    val isTruncatable: Boolean = IS_TRUNCATABLE_DEFAULT,
    val minVisibleRatio: Float = MIN_VISIBLE_RATIO_DEFAULT_Float,
    val isRatio: Boolean = true,
    val minVisibleRatioWidth: Int = 0
) {
    companion object {
        const val IS_TRUNCATABLE_DEFAULT = false
        const val MIN_VISIBLE_RATIO_DEFAULT_Float = 1.0f
        const val MIN_VISIBLE_RATIO_DEFAULT = "100%"
        const val MIN_VISIBLE_RATIO_DEFAULT_INT = 20
    }
}
