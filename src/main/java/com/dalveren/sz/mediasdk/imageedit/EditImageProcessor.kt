package com.dalveren.sz.mediasdk.imageedit

/**
 * Edits the images of a job (enhance is command 1) and tells its listener how each run ended. The
 * image engine is native code that this build does not hold, so a run ends in onError.
 */
class EditImageProcessor(val jobId: String?, private val listener: ImageEditListener) {

    interface ImageEditListener {
        fun onSuccess(cmd: Int)

        fun onError(cmd: Int)
    }

    /** Options of the next run, such as "mute_toast". */
    val extras: MutableMap<String, Any?> = HashMap()

    /** Enhances the image at the path; with no image engine loaded here the run fails. */
    fun enhance(path: String?) {
        listener.onError(1)
    }
}
