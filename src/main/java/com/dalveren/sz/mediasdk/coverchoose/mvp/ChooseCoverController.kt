package com.dalveren.sz.mediasdk.coverchoose.mvp

import android.content.Context
import android.view.LayoutInflater
import com.dalveren.sz.mediasdk.cover.OverlayThumbnailPreviewView
import com.dalveren.sz.mediasdk.cover.ThumbnailAdapter
import com.dalveren.sz.mediasdk.coverchoose.adapter.CoverTextAdapter
import com.dalveren.sz.mediasdk.databinding.MediaSdkActivityChooseCover2Binding
import com.dalveren.sz.mediasdk.text.SSZStickerContainerWrapper
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer

/**
 * The cover choosing page's views and what the page made for them: the presenter acts, this
 * shows. The frame dragged along the film strip goes to the presenter.
 */
class ChooseCoverController(val activity: BaseActivity) : CoverChooseMvpView {
    val context: Context get() = activity
    var presenter: ChooseCoverPresenter? = null
    var stickerWrapper: SSZStickerContainerWrapper? = null
    var thumbnailAdapter: ThumbnailAdapter? = null
    var textAdapter: CoverTextAdapter? = null
    var videoPlayer: SSZBusinessVideoPlayer? = null

    private val binding by lazy { MediaSdkActivityChooseCover2Binding.inflate(LayoutInflater.from(activity)) }

    fun binding(): MediaSdkActivityChooseCover2Binding = binding

    val dragListener = object : OverlayThumbnailPreviewView.OnDragListener {
        override fun onDragDown(percent: Float, index: Int) {
            presenter?.resetSeek()
        }

        override fun onDragging(percent: Float) {
            presenter?.seekTo(percent)
        }

        override fun onDragUp(percent: Float, index: Int) {
            presenter?.seekTo(percent)
        }
    }

    fun onBackClick() {
        presenter?.handleBack()
    }

    fun onConfirmClick() {
        presenter?.confirm()
    }
}

/** The sticker layer stands over the cover, as high as it. */
fun SSZStickerContainerWrapper.setCoverHeight(height: Int) {
    layoutParams?.let {
        it.height = height
        layoutParams = it
    }
}
