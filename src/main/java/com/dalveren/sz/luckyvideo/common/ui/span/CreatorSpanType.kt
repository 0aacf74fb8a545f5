package com.dalveren.sz.luckyvideo.common.ui.span

/** The creator a caption names: the video it duets or stitches. */
enum class CreatorSpanType {
    DUET,
    STITCH
}
