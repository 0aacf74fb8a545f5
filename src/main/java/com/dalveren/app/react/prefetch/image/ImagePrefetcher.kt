package com.dalveren.app.react.prefetch.image

import android.app.Activity
import com.dalveren.app.dre.DreImageLoader

/**
 * Prefetches a page's images once its LCP has ended; the tasks are kept by the hash code of the
 * page's screen.
 */
object ImagePrefetcher {
    @JvmField
    var enabled = false

    @JvmField
    val tasks = HashMap<Int, Task>()

    class Task(val urls: List<String>) {
        @JvmField
        var lcpEnded = false
    }

    @JvmStatic
    fun prefetch(task: Task, activity: Activity) {
        if (!task.lcpEnded || activity.isFinishing) return
        task.urls.forEach { DreImageLoader.getImageLoader().with(activity).load(it).preload() }
    }

    @JvmStatic
    fun clear(activity: Activity) {
        synchronized(this) { tasks.remove(activity.hashCode()) }
    }
}
