package com.dalveren.threadpool

/**
 * Submits a task to the pool of a type; config names the thread configuration the pool is to use.
 */
class ThreadTaskBuilder<T> {
    var type: ThreadPoolType = ThreadPoolType.Cache

    var config: Any? = null

    var task: ThreadTask<T>? = null

    fun execute() = submit()

    fun submit() {
        ThreadPool.getInstance().configure(type, config)
        task?.let { ThreadPool.getInstance().execute(if (type == ThreadPoolType.IO) ThreadType.IO else ThreadType.Cache, it) }
    }
}
