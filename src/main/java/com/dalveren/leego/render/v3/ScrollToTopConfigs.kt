/*
 * Holds the scroll-to-top threshold, image, style and tracking data.
 */
package com.dalveren.leego.render.v3

import com.google.gson.JsonObject

data class ScrollToTopConfigs(
    var scrollThreshold: Float,
    var image: String,
    var style: ScrollToTopStyle,
    var trackingInfo: JsonObject,
)
