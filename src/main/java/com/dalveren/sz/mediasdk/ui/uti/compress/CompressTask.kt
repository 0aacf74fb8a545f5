package com.dalveren.sz.mediasdk.ui.uti.compress

import bolts.Task
import com.dalveren.sz.mediasdk.data.SSZMediaResultFile

/**
 * A compress or export of a job's media, run off the main thread; its [listener] hears how it
 * goes.
 */
abstract class CompressTask {

    interface Listener {
        fun onStart()

        fun onSuccess(file: SSZMediaResultFile?)

        fun onProgress(progress: Int)

        fun onError(errorCode: Int)

        fun onCancel()
    }

    var listener: Listener? = null

    fun execute() {
        listener?.onStart()
        Task.callInBackground { run() }
    }

    /** The work itself; it reports its end to [listener]. */
    protected abstract fun run()
}
