package com.dalveren.sz.luckyvideo.publishvideo.compress

/** A creation job's compressed files: code 0 with the files, else the failure's code. */
class CompressEvent(private val jobId: String?, private val code: Int, private val files: List<Any>) {
    fun getJobId(): String? = jobId

    fun getCode(): Int = code

    fun getFiles(): List<Any> = files

    override fun toString(): String = "CompressEvent(jobId=$jobId, code=$code, files=${files.size})"
}
