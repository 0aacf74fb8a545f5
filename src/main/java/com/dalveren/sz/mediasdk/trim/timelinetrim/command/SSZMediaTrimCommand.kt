package com.dalveren.sz.mediasdk.trim.timelinetrim.command

/** One edit that can be undone: the timeline before it ([fromModel]) and after it ([toModel]). */
class SSZMediaTrimCommand {

    lateinit var fromModel: SSZMediaTrimCommandModel
        private set

    lateinit var toModel: SSZMediaTrimCommandModel
        private set

    fun initWith(from: SSZMediaTrimCommandModel, to: SSZMediaTrimCommandModel) {
        fromModel = from
        toModel = to
    }

    /** Whether the edit took a clip away. */
    val isDelete: Boolean
        get() = toModel.getAssets().size < fromModel.getAssets().size
}
