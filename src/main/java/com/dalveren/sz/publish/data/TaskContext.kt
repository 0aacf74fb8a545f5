package com.dalveren.sz.publish.data

import android.content.Context
import androidx.annotation.Keep
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.publish.service.IPublishService
import com.google.gson.JsonObject

/**
 * Carries one post with its services, fixed at construction, and what the post's tasks hand on:
 * the server's answer to the share creation.
 */
@Keep
open class TaskContext(
    val context: Context,
    val post: Post,
    val logger: Logger2,
    val iPublishService: IPublishService,
    val repo: PublishRepository
) {
    var shareResult: JsonObject? = null
}
