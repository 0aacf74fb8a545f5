package com.dalveren.luban.module.pageloading.business

import android.os.Handler
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory
import java.util.concurrent.Executor

/** Makes the page loading task when its config is there: it looks at the pages through [scheduler], reports from [executor]. */
internal class PageLoadingTaskFactory(
    private val executor: Executor,
    private val scheduler: Handler,
    private val config: CcmsConfig.PageConfig?
) : TaskFactory {
    override fun createTask(): Task? = config?.let { PageLoadingTask(executor, scheduler, it) }
}
