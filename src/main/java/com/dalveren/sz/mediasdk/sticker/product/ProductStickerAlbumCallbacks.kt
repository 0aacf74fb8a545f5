package com.dalveren.sz.mediasdk.sticker.product

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.kv.KvStore
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.mediautils.download.DownloadManager
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.SSZMediaProductStickerModel
import com.dalveren.sz.mediasdk.ui.uti.ImageCompressor
import com.dalveren.sz.mediasdk.ui.uti.MediaCompressor
import com.google.android.material.tabs.TabLayout

/** The close button: leaves the page. */
class CloseClickListener(private val activity: SSZMediaProductStickerAlbumActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}

/** Keeps the chosen tab for the page's next opening; leaving the shop tab takes its tooltip away. */
class TabSelectedListener(private val activity: SSZMediaProductStickerAlbumActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        KvStore.putInt("product_sticker_album_tab_position", tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        if (tab.position == 0) activity.dismissShopTip()
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}
}

/** The shop tab's list is touched: its tooltip goes. */
class TipDismissCallback(private val activity: SSZMediaProductStickerAlbumActivity) {
    fun onTipDismiss() {
        activity.dismissShopTip()
    }
}

/** A local picture, once shrunk to the job's bound, goes on to the crop (with no product). */
class CompressCallback(
    private val localMedia: SSZLocalMedia,
    private val compressor: ImageCompressor,
    private val activity: SSZMediaProductStickerAlbumActivity,
) : MediaCompressor.CompressListener {
    override fun onCompressFinish(list: List<SSZLocalMedia>) {
        compressor.listener = null
        activity.showCropDialog(localMedia.compressPath ?: localMedia.path, null)
    }

    override fun onCompressFail() {
        compressor.listener = null
        Toast.makeText(activity, R.string.media_sdk_toast_compress_fail, Toast.LENGTH_SHORT).show()
    }
}

/** A shop product's downloaded picture goes on to the crop with its product, on the main thread. */
class TryOnImageCallback(
    private val activity: SSZMediaProductStickerAlbumActivity,
    private val productStickerModel: SSZMediaProductStickerModel?,
) : DownloadManager.DownloadCallback {
    private val main = Handler(Looper.getMainLooper())

    override fun onStart() {}

    override fun onProgress(progress: Int) {}

    override fun onPause() {}

    override fun onSuccess(s: String?) {
        main.post {
            activity.getPreviewDialog().hideLoading()
            if (s != null) activity.showCropDialog(s, productStickerModel)
        }
    }

    override fun onCancel() {
        main.post { activity.getPreviewDialog().hideLoading() }
    }

    override fun onError(error: String?) {
        MediaLogger.error("TryOnImageCallback", "download product image failed: $error")
        main.post { activity.getPreviewDialog().hideLoading() }
    }
}
