/*
 * Builds virtual view trees for templates ahead of time on a background thread pool, so a page can
 * take a ready tree instead of building one when it binds. startPrecreate runs at most once per
 * instance and gets template ids with copy counts, either from the recorder's history or from a
 * runtime config. It queues one task per copy, and each task builds a tree with the view factory
 * and appends it to a per-template queue under the instance lock. findCachedViewTree takes the
 * oldest tree and points it at the caller's VafContext. All of this only works when a lifecycle
 * toggle is on and the page key is "SEARCH_RESULT".
 */
package com.dalveren.leego.renderv3.vaf.virtualview

import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.dre.base.trace.DRETrackRecord
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class PrecreateVirtualViewTree(val context: VVPageContext) {

    companion object {
        /**
         * Read once per process; a failed read counts as off.
         */
        private val enablePrecreate = runCatching { DRERuntimeSwitch.isLifeCycleToggleOn("dre_precreate_template_vv") }.getOrNull() ?: false

        private const val ENABLE_PRECREATE_CONFIG_KEY = "dre_precreate_vv_config"
        private const val ENABLE_PRECREATE_CONFIG_USE_HISTORY_CONFIG_KEY = "dre_precreate_vv_from_history"
        private const val ENABLE_PRECREATE_THREADS_CONFIG_KEY = "dre_precreate_vv_threads"
        private val useHistoryTemplateVVConfig = runCatching { DRERuntimeSwitch.isLifeCycleToggleOn(ENABLE_PRECREATE_CONFIG_USE_HISTORY_CONFIG_KEY) }.getOrNull() ?: false
        /**
         * A missing, non-numeric or failed config value gives 2 threads.
         */
        private val threads = runCatching { DRERuntimeSwitch.getConfig(ENABLE_PRECREATE_THREADS_CONFIG_KEY).toIntOrNull() }.getOrNull() ?: 2
        /**
         * The expected format is "id:count" pairs separated by commas, e.g. "a:3,b:1" gives
         * [(a,3),(b,1)]. A single malformed entry, such as one with no colon or a non-integer
         * count, throws inside runCatching, so the whole list becomes empty.
         */
        private val precreateConfig = runCatching {
            DRERuntimeSwitch.getConfig(ENABLE_PRECREATE_CONFIG_KEY)
                .split(",")
                .filter { it.isNotEmpty() }
                .map {
                    val split = it.split(":")
                    Pair(split[0], split[1].toInt())
                }
        }.getOrNull() ?: emptyList()

        private fun isSRP(context: VVPageContext) = context.pageKey == "SEARCH_RESULT"
    }

    private val TAG = "PrecreateViewTree"
    private var enabled = enablePrecreate && isSRP(context)

    @Volatile
    private var hasPrecreate = false
    private val templateViewTreeRecorder by lazy { TemplateViewTreeRecorder(context.pageKey) }

    private val cachedViewTree = HashMap<String, ArrayDeque<DREViewBase>>()
    /**
     * If pool creation throws, for example with a thread count of 0, this stays null and
     * runInThread silently drops every task.
     */
    private val executor by lazy { kotlin.runCatching { createThreadPool() }.getOrNull() }

    private fun getPrecreateConfig(context: VVPageContext): List<Pair<String, Int>> {
        if (useHistoryTemplateVVConfig) {
            // History mode skips the template-file existence check below.
            return templateViewTreeRecorder.getMostCostTemplates(context)
        }
        val list = ArrayList<Pair<String, Int>>()
        precreateConfig.forEach {
            // Keeps only configured templates whose "<id>.out" file exists in the bundle's
            // template directory.
            if (File(context.bundleContext.templateDir, "${it.first}.out").exists()) {
                list.add(it)
            }
        }
        return list
    }

    private fun runInThread(function: () -> Unit) {
        executor?.execute(function)
    }

    // Only reads the debug flag; nothing is written out.
    private fun log(msg: String, e: Throwable? = null) {
        DREDebugUtil.enable
    }

    private fun createThreadPool(): ThreadPoolExecutor {
        // Core and max sizes are equal and the queue is unbounded, so extra tasks wait rather than
        // spawn threads.
        return ThreadPoolExecutor(threads, threads, 1000, TimeUnit.MILLISECONDS, LinkedBlockingQueue(), object : ThreadFactory {
            private val mThreadId = AtomicInteger(0)

            override fun newThread(r: Runnable): Thread {
                val thread = Thread(r, "PRECREATE-VV-" + mThreadId.getAndIncrement())
                // Errors escaping a task are forwarded to the SDK exception callback.
                thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e ->
                    DRERenderSDK.exceptionCallback?.onException(Exception(e))
                }
                return thread
            }
        })
    }

    @Synchronized
    private fun cacheViewTree(key: String, viewTree: DREViewBase) {
        cachedViewTree.getOrPut(key) { ArrayDeque() }.addLast(viewTree)
    }

    @Synchronized
    private fun getCachedViewTree(key: String): DREViewBase? {
        return cachedViewTree[key]?.removeFirstOrNull()
    }

    fun findCachedViewTree(type: String, vafContext: VafContext): DREViewBase? {
        if (!enabled) return null
        val tree = getCachedViewTree(type) ?: return null
        // Precreated trees carry the shared VafContext from startPrecreate, so they are rebound
        // whenever the caller's context is a different object.
        if (tree.context !== vafContext) {
            tree.resetVafContext(vafContext)
        }
        return tree
    }

    fun startPrecreate(context: VVPageContext) {
        // The flag is set before the config is read, so a later call does nothing even if this one
        // found no config.
        if (!enabled || hasPrecreate) return
        hasPrecreate = true
        try {
            val config = getPrecreateConfig(context)
            if (config.isEmpty()) {
                log("No Precreate Config")
                return
            }
            val viewFactory = context.viewManager.viewFactory ?: return
            DRETrackRecord.startEnd(null, "PrecreateTemplateVV[${config.size}]")
            // One VafContext is shared by every tree built in this run.
            val vafContext = VafContext(context.bundleContext, context)
            config.forEach { pair ->
                val templateId = pair.first
                val count = pair.second
                // A pair like (a,3) queues three separate builds of template "a".
                for (it in 0 until count) {
                    runInThread {
                        precreateViewTree(viewFactory, vafContext, templateId)
                    }
                }
                log("Precreate VV for Template[$templateId] Count[$count]")
            }
        } catch (e: Throwable) {
            log("Precreate VV Exception", e)
        }
    }

    private fun precreateViewTree(factory: IViewFactory, context: VafContext, type: String) {
        try {
            val key = "PrecreateVV-$type"
            DRETrackRecord.start(key)
            val viewTree = factory.performNewView(type, context, null)
            // Only reached when the build succeeds; the trace key carries a prefix but the cache
            // key is the bare type.
            cacheViewTree(type, viewTree)
            DRETrackRecord.end(key)
        } catch (e: Throwable) {
            log("Precreate VV Exception for [$type]", e)
        }
    }

    fun destroy() {
        if (!enabled) return
        kotlin.runCatching {
            // shutdown lets queued builds finish; trees already cached stay in the map.
            executor?.shutdown()
            log("Shutdown ThreadPool")
        }
    }

    fun getViewTreeRecorder(): TemplateViewTreeRecorder? {
        // The recorder is exposed only when history-based config is in use.
        return if (enabled && useHistoryTemplateVVConfig) templateViewTreeRecorder else null
    }
}
