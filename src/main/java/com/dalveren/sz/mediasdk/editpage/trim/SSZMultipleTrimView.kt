package com.dalveren.sz.mediasdk.editpage.trim

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.trim.MediaTrimTopView

/**
 * The multi-clip trim page's view: the top bar (close, save), the video and the timeline. The bar's
 * close is the trim's start (the page closes) and its save the trim's end; both go to
 * [trimMultipleCallback].
 */
class SSZMultipleTrimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    @JvmField
    var trimListener: TrimListener? = null

    var trimMultipleCallback: TrimListener?
        get() = trimListener
        set(value) {
            trimListener = value
        }

    private val topView: MediaTrimTopView
    private val videoContainer: FrameLayout

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.media_sdk_view_multiple_trim, this, true)
        topView = findViewById(R.id.trim_top_view)
        videoContainer = findViewById(R.id.video_container)
        val adapter = TrimListenerAdapter(this)
        topView.showDoneOnly()
        topView.setMediaTopViewCallback(object : MediaTrimTopView.TopViewCallback {
            override fun close() = adapter.onTrimStart()

            override fun onNext() = adapter.onTrimEnd()
        })
    }

    fun getTopView(): MediaTrimTopView? = topView

    fun getVideoContainerView(): View = videoContainer
}
