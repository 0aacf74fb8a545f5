package com.dalveren.luban.core

import com.dalveren.luban.base.logger.LLog

/**
 * Luban's core as the media SDK's start reaches it: initTask, queued last by that start, notes in
 * Luban's log that the SDK's setup is done.
 */
object LubanCore {
    @JvmField
    val initTask = Runnable { LLog.i("LubanCore", "media SDK init done") }
}
