package com.dalveren.sz.luckyvideo.publishvideo.publish.manager

/** A cover saved by the cover page for a job: its file and the cover page's data. */
class TaskSaveEvent(private val jobId: String?, private val coverPath: String?, private val coverData: String?) {
    fun getJobId(): String? = jobId

    fun getCoverPath(): String? = coverPath

    fun getCoverData(): String? = coverData
}
