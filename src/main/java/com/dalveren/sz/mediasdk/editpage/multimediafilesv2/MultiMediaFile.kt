package com.dalveren.sz.mediasdk.editpage.multimediafilesv2

/** One photo of a multi-photo post: its original and its cropped file. */
class MultiMediaFile(
    var originPath: String? = null,
    var cropPath: String? = null
)

/** The photos a multi-photo post is made of, in order. */
class MultiImagePostResult {
    val files: MutableList<MultiMediaFile> = ArrayList()
}
