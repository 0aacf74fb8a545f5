/*
 * Each event class carries a fixed event field naming its kind. Gson writes that field next to the
 * constructor's fields, so the server can tell the records apart.
 */
package com.dalveren.luban.module.aptlog.business

import com.dalveren.luban.api.aptlog.AptLogTask

/** The log module's tracking events, sent as JSON by [AptLogBusiness.post]. */
class PushTaskEvent(val task: AptLogTask) {
    val event = "push_task"
}

class ExtraTrackEvent(
    val trackType: String,
    val stage: String,
    val traceId: String,
    val stageInfo: String,
    val errorInfo: String,
    val sourceBusiness: Int
) {
    val event = "extra_track"
}

class AptLogUploadEvent(val task: AptLogTask, val uuidKey: String, val errorMsg: String, val errorCode: Int) {
    val event = "upload"
}
