/*
 * Registers one preload task when constructed. Each URL waits in the task cache's pending items
 * until its load ends, then moves to loaded items. Once nothing is pending, the task is marked
 * finished and its listener sets isActive false, which makes MeDataCallback ignore later data. The
 * touch and long-layout listeners empty the pending items through clearTasks, so the task can
 * finish early.
 */
package com.dalveren.app.react.prefetch.image.me

import android.graphics.drawable.Drawable
import android.view.MotionEvent
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.touchevent.TouchEventManager
import com.dalveren.app.dre.DreImageLoader
import com.dalveren.app.dre.preload.DrePreloadRegistry
import com.dalveren.core.imageloader.target.SimpleTarget
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.render.style.DRELongLayoutTrigger

/**
 * Preloads the images of the Me page's last data while the Me tab shows; a touch or a long layout of the
 * page drops the images still waiting, so that they don't compete with it.
 */
class MeDataPreloader {
    val isEnabled: Boolean = DRERuntimeSwitch.isLifeCycleToggleOn("dre_me_page_data_preload")

    var isActive = true

    val preloadTask = DrePreloadRegistry.PreloadTask(object : DrePreloadRegistry.Listener {
        override fun onFinished() {
            isActive = false
        }
    })

    val touchListener = object : TouchEventManager.Listener {
        override fun onTouchEvent(event: MotionEvent) {
            clearTasks()
        }
    }

    val longLayoutListener = object : DRELongLayoutTrigger.LongLayoutListener {
        override fun onLongLayout(duration: Long) {
            clearTasks()
        }
    }

    init {
        // The registry's task list is changed only under its lock.
        synchronized(DrePreloadRegistry.lock) { DrePreloadRegistry.tasks.add(preloadTask) }
    }

    fun clearTasks() {
        synchronized(preloadTask.cache) { preloadTask.cache.pendingItems.clear() }
        finishIfDone()
    }

    /** Loads each image into the image loader's cache; the task finishes when none waits. */
    fun preload(urls: List<String>) {
        val cache = preloadTask.cache
        // URLs are marked pending before any load starts, so a load that ends at once still finds
        // its URL.
        synchronized(cache) { cache.pendingItems.addAll(urls) }
        for (url in urls) {
            DreImageLoader.getImageLoader().with(ShopeeApplication.getInstance()).load(url)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable) = loaded(url)

                    // A failed load counts like a success, so one bad image can't keep the task
                    // open.
                    override fun onLoadFailed(errorDrawable: Drawable?) = loaded(url)
                })
        }
        // An empty list finishes the task right away.
        finishIfDone()
    }

    private fun loaded(url: String) {
        val cache = preloadTask.cache
        synchronized(cache) {
            // This return leaves loaded itself, skipping finishIfDone, when the cache is released
            // or the URL was already removed, for example by clearTasks.
            if (cache.isReleased || !cache.pendingItems.remove(url)) return
            cache.loadedItems.add(url)
        }
        finishIfDone()
    }

    private fun finishIfDone() {
        val task = preloadTask
        // isFinished keeps repeat calls from invoking the listener again.
        if (synchronized(task.cache) { task.cache.pendingItems.isNotEmpty() } || task.isFinished) return
        task.isFinished = true
        task.listener.onFinished()
    }
}
