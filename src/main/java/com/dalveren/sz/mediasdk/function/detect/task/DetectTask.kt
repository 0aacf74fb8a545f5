package com.dalveren.sz.mediasdk.function.detect.task

/**
 * One detection run over a media of a job; its listener hears the result.
 */
class DetectTask(val jobId: String?, val mediaIndex: Int)
