package com.dalveren.app.ui.home.native_home

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.app.ui.home.native_home.engine.NativeHomeEngine2

/** The home tab's page: the list of the home page's sections, started when it is first shown. */
class NativeHomeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val recyclerView = RecyclerView(context)
    private var started = false

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isHomeVisible = true
        NativeHomeEngine2.homeLifeCycleObserver.onResume()
        if (!started) {
            started = true
            NativeHomeEngine2.start(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isHomeVisible = false
        NativeHomeEngine2.homeLifeCycleObserver.onPause()
    }

    companion object {
        /** Whether the home page is shown. */
        @JvmStatic
        var isHomeVisible = false

        /** Whether the landing banner's carousel turns by itself while it shows; on unless turned off. */
        @JvmStatic
        var isBannerTimerEnabled = true
    }
}
