package com.dalveren.sz.mediasdk.album.preview

import android.view.View
import com.dalveren.sz.mediasdk.album.preview.bean.PageChangeInfo

/**
 * A panel of the preview screen (the caption page at the bottom, the bar at the top) that hears
 * every page change.
 */
interface PreviewItem {
    val view: View

    fun setIsCaptionPage(isCaptionPage: Boolean)

    fun setPreviewView(previewView: SSZMediaPreviewBaseActivity)

    fun onPageChanged(info: PageChangeInfo)
}
