/*
 * startUpload cancels any running call for the id, then starts a new one and keeps it in
 * uploadTasks. The callback takes the entry out and reports SUCCESS at 100% or FAILED at 0% to the
 * activity, with the size read at the start.
 */
package com.dalveren.addon.commonerrorhandler.impl.ui.file

import com.dalveren.addon.commonerrorhandler.impl.data.DataRepository
import com.dalveren.addon.commonerrorhandler.impl.ui.IssueReportActivity
import okhttp3.Call
import java.util.concurrent.ConcurrentHashMap
import java.io.File

/** Uploads a report's attachments, one running upload per id, and shows each one's outcome. */
class FileManager(
    private val activity: IssueReportActivity,
    private val feedbackId: String,
    private val repository: DataRepository
) {
    val uploadTasks: MutableMap<Long, Call> = ConcurrentHashMap()

    fun startUpload(id: Long, file: File) {
        // A cancelled call that fails tells no one, so the replaced upload's outcome cannot
        // overwrite the new one's.
        uploadTasks.remove(id)?.cancel()
        // Read before sending, so the reported size stays the same even if the file changes later.
        val size = file.length()
        uploadTasks[id] = repository.uploadFile(feedbackId, file) { uploaded ->
            uploadTasks.remove(id)
            if (uploaded) {
                activity.updateFileStatus(id, UploadStatus.SUCCESS, 100, size)
            } else {
                activity.updateFileStatus(id, UploadStatus.FAILED, 0, size)
            }
        }
    }
}
