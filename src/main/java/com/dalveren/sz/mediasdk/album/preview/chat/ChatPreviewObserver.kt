package com.dalveren.sz.mediasdk.album.preview.chat

import androidx.lifecycle.Observer
import com.dalveren.sz.mediasdk.ui.activity.SSZSspTemplatePreviewActivity

/**
 * A page's observer, chosen by [type]. 2: the template preview hears its export cancelled: the
 * progress dialog closes and the preview plays again.
 */
class ChatPreviewObserver(private val target: Any, private val type: Int) : Observer<Int> {

    override fun onChanged(value: Int) {
        when (type) {
            2 -> {
                val page = target as SSZSspTemplatePreviewActivity
                page.fakeProgressDialog.dismiss()
                page.isExporting = false
                page.playerControl?.setIsPreviewingStatus(true)
                page.previewPlayerComponent?.setIsExporting(false)
                page.resumePlayback()
            }
        }
    }
}
