package com.dalveren.sz.mediasdk.album.preview.bean

import com.dalveren.sz.mediasdk.media.SSZLocalMedia

/**
 * The page left and the page shown, with the extras kept for the shown media and its path.
 */
data class PageChangeInfo(
    val lastPosition: Int,
    val currentPosition: Int,
    val lastMedia: SSZLocalMedia?,
    val currentMedia: SSZLocalMedia?,
    val mediaExtra: Any?,
    val localExtra: Any?
)
