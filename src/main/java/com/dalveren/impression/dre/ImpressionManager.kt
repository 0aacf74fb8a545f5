/*
 * Binding stores a view's data, keyed by the view, and posts one check on the main looper. Each
 * check walks a copy of the bound entries: a view out of sight resets its interceptors' waiting,
 * and a visible one goes to the listener unless an interceptor holds it back. Held-back views with
 * a delay schedule another check. Page visibility flows down to the sub-managers and pauses or
 * resumes checking.
 */
package com.dalveren.impression.dre

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.impression.dre.delegate.IImpressionView
import com.dalveren.impression.dre.util.ViewVisibilityUtils
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The impressions of one rendered page. A bound view makes an impression when at least half of
 * it is on screen while the page is visible, after its duration when it has one; each
 * interceptor lets an impression through once until its records are cleared.
 */
class ImpressionManager : ImpressionRebindable(), PageVisibilityService {

    private class Entry(val data: JSONObject, val delayMs: Long) {
        /**
         * optString gives "" when there is no "impressionId", so the data's whole JSON text
         * becomes the id; two bindings with equal data then share one id.
         */
        val impressionId: String = data.optString("impressionId").ifEmpty { data.toString() }
    }

    /**
     * Binding the same view again replaces its entry.
     */
    private val entries = LinkedHashMap<Any, Entry>()

    private val handler = Handler(Looper.getMainLooper())

    private val checkRunnable = Runnable { checkImpressions() }

    private var pageVisible = true

    /**
     * Managers of parts of the page that keep their own impressions, such as nested lists.
     */
    val subImpressionManagers: MutableList<ImpressionManager> = CopyOnWriteArrayList()

    override fun bindVirtualImpressionView(impressionView: IImpressionView, impressionData: JSONObject, duration: Long?) {
        bind(impressionView, Entry(impressionData, duration ?: 0L))
    }

    override fun unBindVirtualImpressionView(virtualImpressionView: IImpressionView) {
        unbind(virtualImpressionView)
    }

    override fun bindNativeImpressionView(impressionView: View, impressionData: JSONObject) {
        bind(impressionView, Entry(impressionData, 0L))
    }

    override fun unBindNativeImpressionViewImpression(impressionView: View) {
        unbind(impressionView)
    }

    override fun checkImpressionWhenScroll() {
        checkImpressions()
    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                checkImpressionWhenScroll()
            }
        })
    }

    override fun onPageVisibilityChange(visible: Boolean) {
        pageVisible = visible
        for (sub in subImpressionManagers) {
            sub.onPageVisibilityChange(visible)
        }
        if (visible) {
            checkImpressions()
        } else {
            handler.removeCallbacks(checkRunnable)
        }
    }

    /**
     * Reports the bound views that are visible now and have waited their duration.
     */
    fun checkImpressions() {
        if (!pageVisible) {
            return
        }
        val now = SystemClock.uptimeMillis()
        var nextCheck = Long.MAX_VALUE
        // The loop runs on a copy taken under the lock, so binds and unbinds during the loop do
        // not disturb it.
        val snapshot = synchronized(entries) { entries.entries.map { it.key to it.value } }
        for ((view, entry) in snapshot) {
            if (!isVisible(view)) {
                interceptorList.forEach { it.onHidden(entry.impressionId) }
                continue
            }
            // none stops at the first interceptor that returns true, so the ones after it are not
            // asked this time. With no interceptors, a visible view is reported on every check.
            if (interceptorList.none { it.intercept(entry.impressionId, entry.delayMs, now) }) {
                listener?.onViewImpression(entry.data)
            } else if (entry.delayMs > 0) {
                // Delay 1000 first seen at t=0: held back, checked again 1000 ms later, when now -
                // since is no longer below 1000 and it is reported.
                nextCheck = minOf(nextCheck, entry.delayMs)
            }
        }
        if (nextCheck != Long.MAX_VALUE) {
            // Removing first keeps at most one check pending.
            handler.removeCallbacks(checkRunnable)
            handler.postDelayed(checkRunnable, nextCheck)
        }
    }

    fun onDestroy() {
        handler.removeCallbacks(checkRunnable)
        synchronized(entries) { entries.clear() }
        for (sub in subImpressionManagers) {
            sub.onDestroy()
        }
    }

    private fun bind(view: Any, entry: Entry) {
        synchronized(entries) { entries[view] = entry }
        // Several binds in one pass each cancel the previous post, so they lead to a single check.
        handler.removeCallbacks(checkRunnable)
        handler.post(checkRunnable)
    }

    private fun unbind(view: Any) {
        val entry = synchronized(entries) { entries.remove(view) } ?: return
        // A later bind of this view starts its wait again.
        interceptorList.forEach { it.onHidden(entry.impressionId) }
    }

    /**
     * Any other key counts as out of sight.
     */
    private fun isVisible(view: Any): Boolean = when (view) {
        is IImpressionView -> view.isVisibleWithMinPercent(MIN_VISIBLE_PERCENT)
        is View -> ViewVisibilityUtils.isVisible(view, MIN_VISIBLE_PERCENT)
        else -> false
    }

    companion object {

        const val MIN_VISIBLE_PERCENT = 50
    }
}
