/*
 * Plain value holder for one page event's five string fields.
 */
package com.dalveren.sz.bizcommon.tracking

import androidx.annotation.Keep

@Keep
data class UploadEventEntity(
    val page_id: String,
    val page_type: String,
    val operation: String,
    val page_section: String,
    val target_type: String
)
