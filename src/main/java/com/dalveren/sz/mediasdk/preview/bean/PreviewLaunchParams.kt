package com.dalveren.sz.mediasdk.preview.bean

import android.content.Context
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder

/**
 * What opens the album's full-screen preview: the media to page through (from [folder] when given),
 * the selection, the page shown first, the request code (-1: the album's own, 100), the extras and
 * the multi-photo export flag with the count of stored items that are not selectable.
 */
class PreviewLaunchParams(
    @JvmField val context: Context,
    @JvmField val jobId: String?,
    @JvmField val mediaList: List<SSZLocalMedia>?,
    @JvmField val folder: SSZLocalMediaFolder?,
    @JvmField val selectedList: List<SSZLocalMedia>?,
    @JvmField val position: Int,
    @JvmField val requestCode: Int,
    @JvmField val extras: Map<String, Any?>,
    @JvmField val multiPhotoExport: Boolean,
    @JvmField val skippedCount: Int
)
