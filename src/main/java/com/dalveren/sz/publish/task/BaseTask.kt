package com.dalveren.sz.publish.task

/** One step of a publish process, run on the post's task context: true to go on, false to stop. */
abstract class BaseTask<T> {
    abstract fun run(context: T): Boolean
}
