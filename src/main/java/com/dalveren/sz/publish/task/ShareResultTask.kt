package com.dalveren.sz.publish.task

import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.publish.data.TaskContext

/**
 * Hands the created share on to the post: the server's status id of the share, and the post marked
 * as posted (publish state 1). Fails when no share was created.
 */
class ShareResultTask : BaseTask<TaskContext>() {
    override fun run(context: TaskContext): Boolean {
        val data = context.shareResult?.get("data")?.takeIf { it.isJsonObject }?.asJsonObject
        val statusId = data?.get("status_id")?.takeIf { it.isJsonPrimitive }?.asString
        if (statusId.isNullOrEmpty()) {
            Logger2.info(TAG, "no share for ${context.post.id}: ${context.shareResult}")
            return false
        }
        context.post.statusId = statusId
        context.post.publishState = 1
        Logger2.info(TAG, "post ${context.post.id} shared as $statusId")
        return true
    }

    companion object {
        private const val TAG = "ShareResultTask"
    }
}
