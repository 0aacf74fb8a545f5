/*
 * Relays a scroller's user-visibility changes to an ImpressionManager. onUserVisibleChange posts
 * the work to a main-looper Handler, so even a call made on the main thread is applied later, in
 * posting order.
 */
package com.dalveren.leego.vaf.virtualview.view.scroller

import android.os.Handler
import android.os.Looper

import com.dalveren.impression.ImpressionManager
import com.dalveren.impression.interceptor.ImpressionCacheInterceptor
import com.dalveren.impression.interceptor.ImpressionInterceptor
import com.dalveren.leego.vaf.virtualview.Helper.VVImpressionCacheInterceptor

object ScrollerImpressionHelper {
    private val handler = Handler(Looper.getMainLooper())

    private fun applyUserVisibleChange(impressionManager: ImpressionManager, isUserVisible: Boolean) {
        impressionManager.setUserVisible(isUserVisible)
        // Runs after the flag is set, so the check sees the new visibility.
        impressionManager.checkImpressions()

        // Only on hiding, this gathers the ImpressionInterceptors of each direct child manager and
        // of the manager itself and empties their caches; an interceptor that is both cache types
        // is cleared both ways.
        if (!isUserVisible) {
            val interceptors = impressionManager.childManagers
                .flatMap { childManager ->
                    childManager.interceptors.filterIsInstance<ImpressionInterceptor>()
                }.plus(
                    impressionManager.interceptors.filterIsInstance<ImpressionInterceptor>()
                )
            interceptors.forEach { interceptor ->
                if (interceptor is ImpressionCacheInterceptor) {
                    interceptor.cache.clear()
                }
                if (interceptor is VVImpressionCacheInterceptor) {
                    interceptor.clearImpressionCache()
                }
            }
        }
    }

    fun onUserVisibleChange(impressionManager: ImpressionManager, isUserVisible: Boolean) {
        handler.post { applyUserVisibleChange(impressionManager, isUserVisible) }
    }

}
