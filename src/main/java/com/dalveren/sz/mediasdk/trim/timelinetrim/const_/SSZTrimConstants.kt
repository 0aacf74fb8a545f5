package com.dalveren.sz.mediasdk.trim.timelinetrim.const_

object SSZTrimConstants {

    const val INVALID_ID: Long = -1

    /** 控制对比精度 */
    val ZERO = 1E-8

    /** 缩略图 dp */
    const val IMAGE_VIEW_WIDTH_DP = 34

    const val IMAGE_VIEW_HEIGHT_DP = 60

    /**
     * These limits are vars, so changes at runtime affect every reader.
     */
    var TOTAL_MIN_DURATION = 3.0

    var SINGLE_MIN_DURATION = 0.1

    var TOTAL_MAX_DURATION = 60.0

    /** The trimmer's menus that an endpoint setting can turn off. */
    const val SSZMETrimmerMenu_Undo_Redo = "undo_redo"

    const val SSZMETrimmerMenu_AddClip = "add_clip"

    const val SSZMETrimmerMenu_Ratio = "ratio"
}
