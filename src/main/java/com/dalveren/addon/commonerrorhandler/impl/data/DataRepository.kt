package com.dalveren.addon.commonerrorhandler.impl.data

import okhttp3.Call
import java.io.File

/**
 * Where issue reports go: the report screens find it among the app's services. A report's
 * attachments are sent on their own, each under the report's feedback id, then the report itself.
 */
interface DataRepository {
    /** [done] is told whether the server took the file; a cancelled upload tells no one. */
    fun uploadFile(feedbackId: String, file: File, done: (Boolean) -> Unit): Call

    /** [done] is told whether the server took the report. */
    fun submitReport(report: Map<String, Any?>, done: (Boolean) -> Unit)
}
