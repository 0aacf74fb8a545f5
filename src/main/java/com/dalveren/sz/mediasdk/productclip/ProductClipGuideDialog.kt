package com.dalveren.sz.mediasdk.productclip

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dalveren.br.R
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer

/**
 * The product clip guide's dialog: the guide video plays in [videoContainer] on the [player] that the
 * page sets; closing the dialog pauses it and tells [dialogListener].
 */
class ProductClipGuideDialog(val context: Context) {
    interface DialogListener {
        fun onGuideDismissed()
    }

    var dialogListener: DialogListener? = null

    var player: SSZBusinessVideoPlayer? = null

    private val contentView = LayoutInflater.from(context).inflate(R.layout.media_sdk_dialog_product_clip_guide, null)

    val videoContainer: FrameLayout = contentView.findViewById(R.id.video_container)

    val dialog: Dialog = Dialog(context).apply {
        setContentView(contentView)
        setOnDismissListener {
            player?.pause()
            dialogListener?.onGuideDismissed()
        }
    }
}
