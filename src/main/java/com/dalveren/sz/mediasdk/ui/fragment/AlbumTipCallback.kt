/*
 * Turns the gallery's limit reports into toasts on the album page. Too many picks show the
 * max-count text with maxCount filled in, and an oversized video shows the max-size text with
 * maxSize; both are formatted through ConfigCenter.stringFormat.
 */
package com.dalveren.sz.mediasdk.ui.fragment

import com.dalveren.br.R
import com.dalveren.sz.mediasdk.ui.view.gallery.GalleryManager
import com.dalveren.szconfigurationcenter.ConfigCenter

/** The album's limit tips, as toasts on the album page. */
class AlbumTipCallback(private val fragment: SSZNewMediaFragment) : GalleryManager.TipCallback {
    override fun onExceedMaxCount(maxCount: Int) {
        fragment.showToast(ConfigCenter.stringFormat(R.string.media_sdk_toast_select_max, maxCount))
    }

    override fun onExceedMaxSize(maxSize: Int) {
        fragment.showToast(ConfigCenter.stringFormat(R.string.media_sdk_toast_video_maxsize, maxSize))
    }
}
