package com.dalveren.luban.module.koom.business

/** The keys of the koom monitor's records in Luban's store (MmkvStore). */
object KoomKeys {
    /** The dumps made in the current app version: its version, their count and the first one's time. */
    const val DUMP_RECORD = "koom_dump_record"

    const val ANALYSIS_RECORD = "koom_analysis_record"

    /** The keys of the objects last found retained by the leak watcher. */
    const val LEAK_RECORD = "koom_leak_record"

    /** The time the Java heap last stood at its ceiling. */
    const val CEILING_RECORD = "koom_ceiling_record"

    /** The last memory event: its trim level and time. */
    const val EVENT_RECORD = "koom_event_record"
}
