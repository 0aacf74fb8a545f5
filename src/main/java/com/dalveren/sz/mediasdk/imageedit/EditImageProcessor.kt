package com.dalveren.sz.mediasdk.imageedit

import com.dalveren.sz.mediasdk.player.SSZFilterInfo

/**
 * Edits the images of a job (enhance is command 1, a filter command 3) and tells its listener how each run
 * ended. The image engine is native code that this build does not hold, so a run ends in onError and no
 * image gets a processed file.
 */
class EditImageProcessor(val jobId: String?, var imageEditListener: ImageEditListener?) {

    interface ImageEditListener {
        fun onSuccess(cmd: Int)

        fun onError(cmd: Int)
    }

    /** Options of the next run, such as "mute_toast". */
    val extras: MutableMap<String, Any?> = HashMap()

    /** The filter last applied to each image path. */
    private val filters = HashMap<String, SSZFilterInfo>()

    /** Enhances the image at the path; with no image engine loaded here the run fails. */
    fun enhance(path: String?) {
        imageEditListener?.onError(1)
    }

    fun applyFilter(path: String, filterInfo: SSZFilterInfo) {
        filters[path] = filterInfo
        imageEditListener?.onError(3)
    }

    fun clearFilter(path: String) {
        filters.remove(path)
        imageEditListener?.onError(3)
    }

    /** Runs the image's last filter again, if it has one. */
    fun applyStoredFilter(path: String) {
        filters[path]?.let { applyFilter(path, it) }
    }

    companion object {
        /** The processed file of each original image path, from the runs that succeeded. */
        private val processedPaths = HashMap<String, String>()

        @JvmStatic
        fun getProcessedPath(path: String?): String? = processedPaths[path]

        @JvmStatic
        fun getProcessedResult(path: String?): java.io.File? = getProcessedPath(path)?.let { java.io.File(it) }
    }
}
