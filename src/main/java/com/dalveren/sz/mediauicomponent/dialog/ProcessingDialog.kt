/*
 * A dialog that cannot be cancelled, with a line giving the media count, a horizontal bar from 0
 * to 100 and a cancel button. setMediaList writes the count and setProgress moves the bar. The
 * button only calls dialogListener.onCancel and does not close the dialog itself.
 */
package com.dalveren.sz.mediauicomponent.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dalveren.br.R

/**
 * The processing dialog of a media job: how many media it works on, a progress bar and a cancel
 * button that tells the listener.
 */
class ProcessingDialog(activity: Activity) {
    var dialogListener: DialogCancelListener? = null
    private val count = TextView(activity)
    private val bar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
    private val dialog = Dialog(activity).apply {
        // Back and outside taps cannot close it, so it stays open until dismiss() is called.
        setCancelable(false)
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(count)
            addView(bar)
            addView(Button(activity).apply {
                setText(R.string.media_sdk_processing_cancel)
                // dialogListener is read at click time, so it may be set after construction. With
                // none set, the click does nothing.
                setOnClickListener { dialogListener?.onCancel() }
            })
        })
    }

    fun isShowing(): Boolean = dialog.isShowing

    fun setMediaList(mediaList: List<*>?) {
        // A null list counts as 0 media.
        count.text = count.context.getString(R.string.media_sdk_processing_media, mediaList?.size ?: 0)
    }

    /** Progress from 0 to 1. */
    fun setProgress(progress: Float) {
        // The value is clamped and then truncated: 0.456 shows 45, and 1.3 shows 100.
        bar.progress = (progress.coerceIn(0f, 1f) * 100).toInt()
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()
}
