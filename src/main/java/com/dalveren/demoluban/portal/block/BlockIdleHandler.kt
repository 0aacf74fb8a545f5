package com.dalveren.demoluban.portal.block

import android.os.MessageQueue
import com.dalveren.luban.base.logger.LLog

/**
 * Blocks the main thread once when its queue goes idle, for the idle-handler block test, then removes itself.
 */
class BlockIdleHandler : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        LLog.d("LooperActivity", "idle handler blocks the main thread")
        Thread.sleep(BLOCK_MILLIS)
        return false
    }

    companion object {
        const val BLOCK_MILLIS = 3000L
    }
}
