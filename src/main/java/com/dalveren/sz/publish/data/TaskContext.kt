package com.dalveren.sz.publish.data

import android.content.Context
import androidx.annotation.Keep
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.publish.service.IPublishService

/**
 * Carries one post with its services; all are fixed at construction.
 */
@Keep
open class TaskContext(
    val context: Context,
    val post: Post,
    val logger: Logger2,
    val iPublishService: IPublishService,
    val repo: PublishRepository
) {

}
