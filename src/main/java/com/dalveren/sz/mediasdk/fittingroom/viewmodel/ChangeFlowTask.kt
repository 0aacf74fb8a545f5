package com.dalveren.sz.mediasdk.fittingroom.viewmodel

import java.util.concurrent.Callable

/** Asks the server to go on with a task under new body sizes. */
class ChangeFlowTask(
    private val taskId: String,
    private val height: Int,
    private val weight: Int,
    private val gender: Int,
    private val client: FittingRoomTaskClient,
    private val callback: FittingRoomTaskClient.TaskCallback
) : Callable<Unit> {
    override fun call() = client.changeFlow(taskId, height, weight, gender, callback)
}
