package com.dalveren.sz.luckyvideo.publishvideo.thumbnail

import android.app.Activity
import android.graphics.BitmapFactory
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.LuckyPost
import com.dalveren.sz.mediauicomponent.roundedimageview.RoundedImageView
import java.lang.ref.WeakReference

/** The cover of the post a publish page makes: its [coverInfo] and the preview that shows it. */
class CoverState(
    val activity: WeakReference<Activity>,
    val preview: WeakReference<RoundedImageView>,
    val jobId: String?,
    val post: LuckyPost
) {
    val coverInfo = CoverInfo()

    fun getCoverPath(): String? = coverInfo.coverPath

    /** Shows the cover's file in the preview; a file that can't be read leaves it as it is. */
    fun showCover(path: String?) {
        if (path.isNullOrEmpty()) return
        val bitmap = BitmapFactory.decodeFile(path) ?: return
        preview.get()?.setImageBitmap(bitmap)
    }
}
