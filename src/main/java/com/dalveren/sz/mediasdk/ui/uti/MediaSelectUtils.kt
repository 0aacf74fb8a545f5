package com.dalveren.sz.mediasdk.ui.uti

import com.dalveren.br.R
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.io.File

/** The album's checks of a media about to be selected, and of a selection of several videos. */
object MediaSelectUtils {

    /** What a single media is checked against, and where its tip shows. */
    interface Callback {
        /** The largest video file, in bytes; 0 for no limit. */
        fun getMaxVideoSize(): Int

        fun showToast(str: String)

        /** Whether the media is selected already. */
        fun isExistingPosition(): Boolean

        fun isAbnormalRatio(): Boolean
    }

    /** What a whole selection is checked against, and where its tip shows. */
    interface ListCheckCallback {
        /** The longest the selection's videos may last in all, in milliseconds. */
        fun getMaxTotalDuration(): Long

        fun showToast(message: String)
    }

    fun getIndexOf(list: List<SSZLocalMedia>, path: String?): Int = list.indexOfFirst { it.path == path }

    /** The longest a job's selection may last in all, in milliseconds: 10 minutes for a long-video job. */
    fun getTotalDuration(config: SSZMediaGlobalConfig): Long =
        if (JobUtils.isLongVideoEnabled(config.jobId)) 600000L else config.albumConfig.maxDuration.toLong()

    /** The longest a job's selection may last in all, as the album reads it. */
    fun getMaxDuration(config: SSZMediaGlobalConfig): Long = getTotalDuration(config)

    /** How long the selection's videos last in all, at most [max] milliseconds. */
    fun calculateTotalDuration(list: List<SSZLocalMedia>?, max: Long): Long =
        minOf(list.orEmpty().filter { it.isVideo }.sumOf { it.duration }, max)

    /** False, with a tip, when the selection's videos last longer than the limit in all. */
    fun checkSelectedList(list: List<SSZLocalMedia>, callback: ListCheckCallback): Boolean {
        val total = list.filter { it.isVideo }.sumOf { it.duration }
        val max = callback.getMaxTotalDuration()
        if (max > 0 && total > max) {
            callback.showToast(ConfigCenter.getFormattedString(R.string.media_sdk_toast_total_duration_limit, (max / 1000).toInt()))
            return false
        }
        return true
    }

    /**
     * Whether a media may join a selection of several videos (the album page also passes its
     * photo mode and how many selected media it skips). A media selected already passes; otherwise
     * its file must exist and a video must be readable, within the size limit and of a usual ratio.
     */
    fun checkCanSelect(selectedCount: Int, media: SSZLocalMedia?, multiPhotoMode: Boolean, skippedCount: Int,
                       callback: Callback): Boolean {
        if (media == null) {
            return false
        }
        if (callback.isExistingPosition()) {
            return true
        }
        if (!File(media.path).exists()) {
            callback.showToast(ConfigCenter.getString(R.string.media_sdk_toast_file_deleted))
            return false
        }
        if (media.isVideo) {
            if (MediaCheckUtils.getVideoErrorCode(media.path) != 1) {
                callback.showToast(ConfigCenter.getString(R.string.media_sdk_toast_video_unsupported))
                return false
            }
            val maxSize = callback.getMaxVideoSize()
            if (maxSize > 0 && FileUtils2.getFileSize(media.path) > maxSize) {
                callback.showToast(ConfigCenter.getFormattedString(R.string.media_sdk_toast_video_maxsize, maxSize))
                return false
            }
            if (callback.isAbnormalRatio()) {
                callback.showToast(ConfigCenter.getString(R.string.media_sdk_toast_video_abnormal_ratio))
                return false
            }
        }
        return true
    }
}
