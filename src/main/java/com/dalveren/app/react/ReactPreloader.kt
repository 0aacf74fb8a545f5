package com.dalveren.app.react

import com.dalveren.threadpool.ThreadTask
import com.dalveren.threadpool.ThreadType
import com.dalveren.app.util.TaskBuilderFactory

/** Runs the pages' preload tasks on the IO pool. */
object ReactPreloader {
    /** Asks the Me tab's next show to preload the Me page; nothing in the tree sets it. */
    @JvmField
    var shouldPreloadMePage = false

    fun execute(task: ThreadTask<*>) {
        val builder = TaskBuilderFactory().create(ThreadType.IO)
        builder.task = task
        builder.start()
    }
}
