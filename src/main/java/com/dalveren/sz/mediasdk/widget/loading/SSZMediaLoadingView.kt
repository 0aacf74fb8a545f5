package com.dalveren.sz.mediasdk.widget.loading

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * The media pages' loading mark: a spinner in the middle of the view, shown while the view is.
 */
class SSZMediaLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /** Whether a tip may show under the spinner; the music library turns it off. */
    var enabledLoadingTip: Boolean = true

    init {
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
