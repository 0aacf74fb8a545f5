/*
 * Defines a publishing process named CreateVideoShareProcess over a TaskContext, registering a
 * share-creation task and then a share-result task in that order.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.chain

import com.dalveren.sz.publish.data.TaskContext
import com.dalveren.sz.publish.process.BaseProcess
import com.dalveren.sz.publish.task.CreateShareTask
import com.dalveren.sz.publish.task.ShareResultTask

class CreateVideoShareProcess : BaseProcess<TaskContext>() {
    init {
        processName = "CreateVideoShareProcess"
        addTask(CreateShareTask())
        addTask(ShareResultTask())
    }
}
