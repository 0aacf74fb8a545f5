package com.dalveren.luban.module.aptlog.business

import com.dalveren.luban.api.aptlog.AptLogTask
import com.dalveren.luban.common.utils.app.AppUtils
import java.util.concurrent.ConcurrentLinkedQueue

/** The tasks whose logs failed to upload, uploaded again on each retry. */
object FailedLogTaskRetrier {
    private val failed = ConcurrentLinkedQueue<AptLogTask>()

    @JvmStatic
    fun add(task: AptLogTask) {
        failed.add(task)
    }

    @JvmStatic
    fun retry() {
        repeat(failed.size) {
            val task = failed.poll() ?: return
            AppUtils.getProvider()?.uploadLog(task, null)
        }
    }
}
