/*
 * Stand-in for the player engine's thumbnail settings (the engine is outside code): what to draw
 * thumbnails of, how many and how large.
 */
package com.dalveren.sz.sspplayer.thumbnail.config

import com.dalveren.sz.sspeditor.SSPEditorTimeline

class ThumbnailConfigBuilder {
    var timeline: SSPEditorTimeline? = null
    var trackType = 0
    var thumbCount = 0
    var startTime = 0.0
    var duration = 0.0
    var thumbWidth = 0
    var thumbHeight = 0
    var renderWidth = 0
    var renderHeight = 0
    var enabled = false
}
