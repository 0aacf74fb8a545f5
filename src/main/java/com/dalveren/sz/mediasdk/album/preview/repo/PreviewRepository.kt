package com.dalveren.sz.mediasdk.album.preview.repo

import com.dalveren.sz.mediasdk.album.preview.SSZMediaPreviewBaseActivity
import com.dalveren.sz.mediasdk.media.SSZLocalMedia

/**
 * The media that a preview screen pages through. The album leaves its loaded media in
 * [cachedData]; a screen that attaches takes them, and the listener hears when they are ready.
 */
class PreviewRepository {
    interface Listener {
        fun onDataReady()
    }

    companion object {
        @JvmField
        var cachedData: List<SSZLocalMedia>? = null
    }

    var mediaList: List<SSZLocalMedia> = emptyList()
        private set
    private var ready = false
    private var listener: Listener? = null

    fun isReady(): Boolean = ready

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun attach(previewView: SSZMediaPreviewBaseActivity) {
        cachedData?.let { setData(it) }
    }

    fun setData(media: List<SSZLocalMedia>) {
        mediaList = ArrayList(media)
        ready = true
        listener?.onDataReady()
    }
}
