package com.dalveren.sz.mediasdk.editpage.multimediafilesv2

/** One photo of a multi-photo post: its original and cropped files, its url once uploaded, its index. */
class MultiMediaFile(
    var originPath: String? = null,
    var cropPath: String? = null,
    var url: String? = null,
    var index: Int = 0
) {
    /** 1: a photo kept in the post that the album does not offer again. */
    var type: Int = 0

    val path: String?
        get() = originPath
}

/** The photos a multi-photo post is made of, in order. */
class MultiImagePostResult {
    val files: MutableList<MultiMediaFile> = ArrayList()

    val imageList: List<MultiMediaFile>
        get() = files

    val items: List<MultiMediaFile>
        get() = files

    /** Drops the photo of that index; false when there is none. */
    fun remove(index: Int): Boolean = files.removeAll { it.index == index }
}
