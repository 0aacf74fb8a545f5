package com.dalveren.sz.mediasdk.media

import android.graphics.Bitmap
import com.dalveren.sz.sspeditor.SSPEditorPaintingDraft

/**
 * What the preview keeps for one media of a job: its painting draft and the bitmap dumped from
 * it, and the comment written on it.
 */
class MediaState(var media: SSZLocalMedia?) {
    var paintingDraft: SSPEditorPaintingDraft? = null
    var draftBitmap: Bitmap? = null
    var comment: String? = null
        private set

    fun updateComment(comment: String) {
        this.comment = comment
    }
}
