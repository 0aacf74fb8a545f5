/*
 * Passes the view model's task creation and polling requests to the task client, and turns the
 * client's three callback methods into this class's own callback names. Create progress stands for
 * the client's change-flow answer.
 */
package com.dalveren.sz.mediasdk.fittingroom.viewmodel

import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskCreate
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskCreateData
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskData

/** The try-on tasks of [FittingRoomTaskClient], told to a [Callback]. */
class FittingRoomRepository(private val client: FittingRoomTaskClient) {

    interface Callback {
        fun onTaskCreateProgress(success: Boolean, result: SSZMediaFittingRoomTaskCreateData?)
        fun onTaskCreated(success: Boolean, result: SSZMediaFittingRoomTaskCreateData?)
        fun onTaskQueried(success: Boolean, result: SSZMediaFittingRoomTaskData?)
    }

    fun createTask(create: SSZMediaFittingRoomTaskCreate, callback: Callback) = client.createTask(create, adapt(callback))

    fun getTask(taskId: String, callback: Callback) = client.getTask(taskId, adapt(callback))

    /**
     * This is internal so the view model can wrap a callback for a delayed poll that calls the
     * client directly. Each call makes a new wrapper object.
     */
    internal fun adapt(callback: Callback) = object : FittingRoomTaskClient.TaskCallback {
        override fun onChangeFlow(success: Boolean, data: SSZMediaFittingRoomTaskCreateData?) = callback.onTaskCreateProgress(success, data)
        override fun onCreateTryonTaskResult(success: Boolean, data: SSZMediaFittingRoomTaskCreateData?) = callback.onTaskCreated(success, data)
        override fun onGetTaskResult(success: Boolean, data: SSZMediaFittingRoomTaskData?) = callback.onTaskQueried(success, data)
    }
}
