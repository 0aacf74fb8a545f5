/*
 * Builds a horizontal toolbar with close, done and next buttons and a title, fills the next button
 * and title text from ConfigCenter strings, and gives each button its own listener class that
 * receives this view. While isButtonClickEnabled is false, dispatchTouchEvent returns false
 * without passing the event on, so none of the buttons get touches.
 */
package com.dalveren.sz.mediasdk.editpage.stickerduration

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter

class SSZStickerDurationTopView : LinearLayout {
    private val logTag: String
        get() = "SSZStickerDurationTopView"

    /**
     * Read on every touch dispatch, so changing it takes effect from the next touch event without
     * rebinding any listener.
     */
    var isButtonClickEnabled = true

    /**
     * The inflated layout is attached to this view, and the button and title fields below are
     * filled from it. Any id that is absent leaves its field null, and the null-safe calls then
     * skip that setup.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet, 0) {
        LayoutInflater.from(context).inflate(R.layout.media_sdk_mutiple_sticker_duration_top_view, this)
        orientation = HORIZONTAL

        nextButton = findViewById(R.id.tv_next)
        closeButton = findViewById(R.id.iv_close)
        doneButton = findViewById(R.id.iv_done)
        titleView = findViewById(R.id.tv_title)

        nextButton?.text = ConfigCenter.getString(R.string.media_sdk_btn_save)
        titleView?.text = ConfigCenter.getString(R.string.media_sdk_title_duration)

        closeButton?.setOnClickListener(CloseClickListener(this))

        doneButton?.setOnClickListener(DoneClickListener(this))

        nextButton?.setOnClickListener(NextClickListener(this))
    }

    var topViewListener: StickerDurationListener? = null

    var nextButton: TextView? = null

    var closeButton: ImageView? = null

    var doneButton: ImageView? = null

    var titleView: RobotoTextView? = null


    /**
     * Logs the flag on every dispatched event, not only when touches are blocked.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        Logger2.log(logTag, "isButtonClickEnabled = $isButtonClickEnabled")
        return if (isButtonClickEnabled) super.dispatchTouchEvent(ev) else false
    }

    fun getTAG(): String = logTag
}
