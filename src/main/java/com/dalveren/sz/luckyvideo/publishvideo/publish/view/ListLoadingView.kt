/*
 * On construction, adds one ProgressBar sized to its own content and centred by the frame's
 * gravity. The view needs no further calls.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/** A list's loading indicator: a spinner in the middle. */
class ListLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    init {
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
