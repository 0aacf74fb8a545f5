package com.dalveren.luban.api.block

/** What held the main thread: a message it dispatched, an input event or an idle handler. */
enum class BlockType {
    NORMAL,
    INPUT,
    IDLE_HANDLER
}
