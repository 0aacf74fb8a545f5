package com.dalveren.sz.mediasdk.editpage.stickerduration

import android.view.View

/** The top bar's close: the page's listener closes. */
internal class CloseClickListener(private val topView: SSZStickerDurationTopView) : View.OnClickListener {
    override fun onClick(v: View?) {
        topView.topViewListener?.onClose()
    }
}

/** The top bar's done icon: the page's listener saves. */
internal class DoneClickListener(private val topView: SSZStickerDurationTopView) : View.OnClickListener {
    override fun onClick(v: View?) {
        topView.topViewListener?.onConfirm()
    }
}

/** The top bar's save text: the page's listener saves, as done does. */
internal class NextClickListener(private val topView: SSZStickerDurationTopView) : View.OnClickListener {
    override fun onClick(v: View?) {
        topView.topViewListener?.onConfirm()
    }
}
