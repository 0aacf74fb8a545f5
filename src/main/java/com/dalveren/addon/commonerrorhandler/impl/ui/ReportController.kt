package com.dalveren.addon.commonerrorhandler.impl.ui

import com.dalveren.addon.commonerrorhandler.impl.data.DataRepository
import com.dalveren.addon.commonerrorhandler.impl.ui.file.FileHelper
import com.dalveren.addon.commonerrorhandler.impl.ui.file.FileManager
import java.io.File

/** A report's attachments: saved in the cache under its feedback id, and uploaded under it. */
class ReportController(activity: IssueReportActivity, feedbackId: String, dataRepository: DataRepository) {
    val fileHelper = FileHelper(File(activity.cacheDir, "issue_report/$feedbackId"))
    val fileManager = FileManager(activity, feedbackId, dataRepository)
}
