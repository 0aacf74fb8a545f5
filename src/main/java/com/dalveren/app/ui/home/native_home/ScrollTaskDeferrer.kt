package com.dalveren.app.ui.home.native_home

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.app.ui.home.native_home.engine.NativeHomeEngine2

/**
 * Holds back tasks while the home list scrolls: a held task runs once the list is idle again (or,
 * with no list, a second later).
 */
object ScrollTaskDeferrer {
    private val pending = LinkedHashSet<Runnable>()
    private val handler = Handler(Looper.getMainLooper())
    private var watched: RecyclerView? = null

    /** True when task is held back, to run later; false when it may run now. */
    @JvmStatic
    fun deferWhileScrolling(task: Runnable, scrolling: Boolean): Boolean {
        if (!scrolling) return false
        val list = NativeHomeEngine2.holder.recyclerView
        if (list == null) {
            handler.postDelayed(task, 1000)
            return true
        }
        pending.add(task)
        if (watched !== list) {
            watched = list
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                    val tasks = pending.toList()
                    pending.clear()
                    tasks.forEach { it.run() }
                }
            })
        }
        return true
    }
}
