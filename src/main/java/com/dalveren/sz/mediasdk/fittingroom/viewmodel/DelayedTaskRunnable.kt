package com.dalveren.sz.mediasdk.fittingroom.viewmodel

/** A later poll of a task, run on the view model's task thread. */
class DelayedTaskRunnable(
    private val viewModel: FittingRoomViewModel,
    private val taskId: String,
    private val callback: FittingRoomTaskClient.TaskCallback
) : Runnable {
    override fun run() = viewModel.taskClient().getTask(taskId, callback)
}
