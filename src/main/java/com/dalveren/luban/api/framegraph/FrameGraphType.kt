package com.dalveren.luban.api.framegraph

/** What a frame graph is taken for; [nameString] names its dump files. */
enum class FrameGraphType(val nameString: String) {
    BLOCK("block"),
    ANR("anr"),
    FPS_NORMAL("fps_normal"),
    FPS_SCROLL("fps_scroll")
}
