package com.dalveren.sz.mediasdk.ui.uti

import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.photo.PhotoPickerConfigManager

/**
 * The bound of a job's picked pictures: the longer side its photo picker config allows (none
 * without a config or with a bound of 0 or less).
 */
object ImageCompressUtils {
    @JvmStatic
    fun maxLength(jobId: String): Int = PhotoPickerConfigManager.instance.getConfig(jobId)?.maxLength ?: 0

    /** Whether [media] is wider or taller than the job's bound. */
    @JvmStatic
    fun needCompress(jobId: String, media: SSZLocalMedia): Boolean {
        val max = maxLength(jobId)
        return max > 0 && (media.width > max || media.height > max)
    }
}
