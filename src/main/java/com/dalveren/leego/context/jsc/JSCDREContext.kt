/*
 * Binds a page container to a DRE engine, taking one from DREEnginePool when none is passed, and
 * ties impression tracking to the page lifecycle. The comeToBackGround and fromBackGround flags
 * tell app-wide background/foreground switches apart from real page stops and resumes. A stop that
 * follows onAppInBackground skips clearing, and a resume that follows onAppInForeground skips the
 * visibility change. Impression clearing is posted to the main-thread handler, so
 * onAppInBackground can still cancel it before it runs.
 */
package com.dalveren.leego.context.jsc

import android.os.Handler
import android.os.Looper
import com.dalveren.impression.dre.interceptor.ImpressionInterceptor
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.context.DREContext
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.dre.base.trace.DRETrackRecord
import com.dalveren.leego.packagemanager.util.bundleInfo
import com.dalveren.leego.pool.DREEnginePool
import com.dalveren.leego.render.style.DRELayout

class JSCDREContext(container: DRELayout, name: String?, dreAsset: DREAsset, engine: DREEngine?) :
    DREContext(container, dreAsset, engine) {

    /**
     * Marks the page invisible, then clears impressions on every ImpressionInterceptor in the
     * sub-managers' interceptor lists and then in the manager's own list; it does nothing beyond
     * the visibility call when there is no impression manager.
     */
    private val clearImpressionRunnable = Runnable {
        impressionManager?.onPageVisibilityChange(false)
        impressionManager?.let {
            val impressionList: MutableList<ImpressionInterceptor> = java.util.ArrayList()
            for (subImpressionManager in it.subImpressionManagers) {
                impressionList.addAll(
                    subImpressionManager.interceptorList
                        .filterIsInstance(ImpressionInterceptor::class.java)
                )
            }
            impressionList.addAll(
                it.interceptorList.filterIsInstance(ImpressionInterceptor::class.java)
            )
            for (interceptor in impressionList) {
                interceptor.clearImpressions()
            }
        }
    }

    var handler: Handler = Handler(Looper.getMainLooper())
    var comeToBackGround: Boolean = false
    var fromBackGround: Boolean = false

    /**
     * The engine is resolved and this context is set as its current context before onCreate runs;
     * the lookup is timed between the start and end trace records.
     */
    init {
        DRETrackRecord.start(container.context, "createDREEngine", dreAsset.version)
        if (mEngine == null) {
            mEngine = DREEnginePool.getOrCreateDREEngine(dreAsset.bundleInfo, true)
        }
        mEngine!!.dreContextManager.curDREContext = this
        DRETrackRecord.end(container.context, "createDREEngine", dreAsset.version)

        onCreate()
    }

    override fun onAppInBackground() {
        super.onAppInBackground()
        comeToBackGround = true
        // If an earlier onStop posted the clear and it has not run yet, it is cancelled here, so
        // the app switch does not wipe impressions.
        handler.removeCallbacks(clearImpressionRunnable)
    }

    override fun onAppInForeground() {
        super.onAppInForeground()
        // Consumed by the next onResume, which then skips the visibility change.
        fromBackGround = true
        comeToBackGround = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pooled JSC context for this module is stopped before the impression manager is
        // destroyed.
        DREEnginePool.stopJSCContext(dreAsset.moduleName)
        impressionManager?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reclaims the engine's current-context slot on every resume, not just at creation.
        mEngine!!.dreContextManager.curDREContext = this
        if (!fromBackGround) {
            impressionManager?.onPageVisibilityChange(true)
        }
        // Reset so only the first resume after a foreground switch is skipped.
        fromBackGround = false
    }

    override fun onStop() {
        super.onStop()
        // 应用在前后台切换时OnStop会进来，此时不需要清理impression, 所以延迟清理，如果从前台回到后台调用了
        // onAppInForeground，此时令fromBackGround为true，否则为false
        if (comeToBackGround) {
            // Consumes the flag so only one stop per background switch is ignored.
            comeToBackGround = false
            return
        }
        if (impressionManager != null) {
            // Posted rather than run inline so a later onAppInBackground can still remove it.
            handler.post(clearImpressionRunnable)
        }
    }
}
