package com.dalveren.sz.mediasdk.media

import android.graphics.Bitmap
import com.dalveren.sz.sspeditor.SSPEditorPaintingDraft

/**
 * What the preview keeps for one media of a job: its painting draft and the bitmap dumped from
 * it, the comment written on it, and whether its sound is on.
 */
class MediaState @JvmOverloads constructor(var media: SSZLocalMedia? = null) {
    @JvmField
    var soundEnabled = true
    var paintingDraft: SSPEditorPaintingDraft? = null
    var draftBitmap: Bitmap? = null
    var comment: String? = null
        private set

    fun updateComment(comment: String) {
        this.comment = comment
    }
}
