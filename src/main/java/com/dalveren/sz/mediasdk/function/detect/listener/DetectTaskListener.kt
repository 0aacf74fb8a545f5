package com.dalveren.sz.mediasdk.function.detect.listener

import com.dalveren.sz.mediasdk.function.detect.task.DetectTask
import com.google.android.exoplayer2.extractor.g

/**
 * Hears the results of detection tasks; a listener overrides what it needs.
 */
open class DetectTaskListener {
    open fun onTaskResult(task: DetectTask, mediaResource: g, vararg args: Any) {
    }
}
