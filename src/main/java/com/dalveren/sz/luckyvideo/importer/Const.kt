package com.dalveren.sz.luckyvideo.importer

/** The import pages' tracked actions and the pages they are opened from. */
object Const {
    object Action {
        const val BACK = "back"
        const val SKIP = "skip"
        const val LOG_IN_INS = "log_in_ins"
    }

    object SourcePage {
        const val MUSIC_PAGE = "music_page"
    }
}
