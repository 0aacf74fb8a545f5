/*
 * Declares a frame layout built on SSZTrimFrameLayout, with the usual three view constructors,
 * that takes an SSZTimelineViewModel through setViewModel().
 */
package com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.widget

import android.content.Context
import android.util.AttributeSet
import com.dalveren.sz.mediasdk.trim.timelinetrim.layout.SSZTrimFrameLayout
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.data.SSZTimelineViewModel
import io.reactivex.disposables.Disposable

class SSZSegmentContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0

) : SSZTrimFrameLayout(context, attrs, defStyleAttr) {

    /**
     * A nullable RxJava Disposable that starts out as null.
     */
    private var disposable: Disposable? = null

    fun setViewModel(viewModel: SSZTimelineViewModel) {
    }

}
