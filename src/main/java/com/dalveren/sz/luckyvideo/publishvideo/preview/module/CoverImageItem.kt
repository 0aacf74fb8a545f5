package com.dalveren.sz.luckyvideo.publishvideo.preview.module

/** A tile of a multi-photo post's strip: a photo of the job (a file, or a url once uploaded) or the add tile. */
class CoverImageItem(
    val jobId: String,
    val imageUrl: String,
    val filePath: String,
    val index: Int,
    val isAdd: Boolean = false
) {
    fun isPhotoUrl(): Boolean = imageUrl.startsWith("http")
}
