package com.dalveren.addon.datapoint.proto

import androidx.annotation.Keep
import com.dalveren.addon.common.GsonHolder

/** The data collected for one kind, or why it could not be: the event a page receives. */
@Keep
data class DataPointResponse(
    val contentType: String,
    val code: Int,
    val message: String?,
    val data: Any?,
) {
    fun toJson(): String = GsonHolder.GsonUtil.toJson(this)
}
