package com.dalveren.luban.module.anr.data

/** Whether the main thread was found blocked when an ANR came, as the report carries it. */
enum class MainThreadBlockState(val value: Int) {
    NOT_FOUND(-1),
    NOT_BLOCK(0),
    IS_BLOCK(1)
}
