/*
 * Waits for a scroll to finish at a target index. When the RecyclerView reports idle, the owner's
 * scrollToIndexCallback receives the stored position. The listener then removes itself from
 * owner.mRecyclerView, so it fires once if it was registered on that view.
 */
package com.dalveren.leego.render.v3

import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfB

class ScrollToIndexListener(private val owner: DRERecyclerView, private val position: Int) : RecyclerView.OnScrollListener() {
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (perfEntry != null) {
            val results: Array<Any> = ShPerfB.perf(arrayOf(recyclerView, newState), this, perfEntry, false, 1, arrayOf(RecyclerView::class.java, Int::class.javaPrimitiveType), Void.TYPE)
            val result = results[0] as Boolean
            if (result) {
                return
            }
        }
        // Dragging and settling states are ignored, so only the idle state ends the wait.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            owner.scrollToIndexCallback
                ?.call(position)
            owner.mRecyclerView
                ?.removeOnScrollListener(this)
        }
    }
}
