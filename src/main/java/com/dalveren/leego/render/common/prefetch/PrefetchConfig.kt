/*
 * Describes one image to prefetch: its URL, target width and height, and rendering context.
 */
package com.dalveren.leego.render.common.prefetch

import com.dalveren.leego.render.common.BaseVafContext

data class PrefetchConfig(
    var context: BaseVafContext?,
    var imageUrl: String?,
    var imageWidth: Int,
    var imageHeight: Int
)
