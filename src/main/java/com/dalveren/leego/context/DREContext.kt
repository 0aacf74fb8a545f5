package com.dalveren.leego.context

import android.content.Context
import android.view.ViewGroup
import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.adapter.tracker.addJumpTimer
import com.dalveren.leego.context.service.VVNotifyCenterImpl
import com.dalveren.leego.js.core.engine.JSValue
import com.dalveren.leego.js.core.engine.jsc.JSCContext
import com.dalveren.leego.js.core.instantmodule.DREUIManagerSpec
import com.dalveren.leego.render.RenderDelegate
import com.dalveren.leego.render.common.BaseVafContext
import com.dalveren.leego.render.common.DREOperationView
import com.dalveren.leego.render.common.DreContextInfo
import com.dalveren.leego.render.common.DreViewStateHooker
import com.dalveren.leego.render.common.IDreContextInfo
import com.dalveren.leego.render.common.IDreTracking
import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.render.style.DRELayout
import java.util.concurrent.atomic.AtomicLong

/**
 * One rendered page in its host's container: its root view, registered with the engine's UI
 * manager under [pageId] (the root tag that the page's scripts address), its impressions and its
 * page events. The host forwards its lifecycle here.
 */
open class DREContext(val container: DRELayout, val dreAsset: DREAsset, engine: DREEngine?) :
    IDreContextInfo, IDreTracking {

    /**
     * Told when a page script starts a worker engine.
     */
    interface WorkerListener {
        fun onWorkerCreated(engine: DREEngine?)
    }

    /**
     * Told whether the page's scripts rendered it.
     */
    interface RenderCallback {
        fun onSucceed(jsPage: JSValue)
        fun onFailed(e: Exception)
    }

    var mEngine: DREEngine? = engine

    val pageId: Long = NEXT_PAGE_ID.incrementAndGet()

    var impressionManager: ImpressionManager? = ImpressionManager()

    var mWorkerListener: WorkerListener? = null

    var renderCallback: RenderCallback? = null

    /**
     * The page object that the scripts' PageRegistry returned, once rendered.
     */
    var jsPage: JSValue? = null
        private set

    val vvNotifyCenter: VVNotifyCenter = VVNotifyCenterImpl()

    val viewStateHooker = DreViewStateHooker()

    private var rootView: DREOperationView? = null

    private var vafContext: BaseVafContext? = null

    val context: Context
        get() = container.context

    val jsContext: JSCContext?
        get() = mEngine?.jsContext

    open fun onCreate() {}

    /**
     * Builds the page's root view in the container and registers it under [pageId], before the
     * scripts render the page.
     */
    fun setRootView() {
        val engine = mEngine ?: return
        val factory = RenderDelegate.getRenderFactory()
        val animationManager = engine.dreAnimationManager
            ?: factory.createAnimationManager(engine).also { engine.dreAnimationManager = it }
        val created = factory.createRootView(
            pageId,
            dreAsset.moduleName,
            viewStateHooker,
            context,
            engine,
            vvNotifyCenter,
            this,
            this,
            animationManager,
            impressionManager ?: ImpressionManager().also { impressionManager = it },
        )
        rootView = created.rootView
        vafContext = created.vafContext
        container.removeAllViews()
        created.rootView.getView()?.let {
            container.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        uiManager()?.addRootView(pageId, created.rootView)
    }

    /**
     * Takes the page object that the scripts rendered.
     */
    fun render(page: JSValue) {
        jsPage = page
        renderCallback?.onSucceed(page)
    }

    open fun onStart() {}

    open fun onResume() {
        vvNotifyCenter.triggerEvent(VVNotifyCenter.PAGE_RESUME, pageId, null)
    }

    open fun onPause() {}

    open fun onStop() {
        vvNotifyCenter.triggerEvent(VVNotifyCenter.PAGE_STOP, pageId, null)
    }

    open fun onAppInBackground() {}

    open fun onAppInForeground() {}

    open fun onDestroy() {
        vvNotifyCenter.triggerEvent(VVNotifyCenter.PAGE_DESTROY, pageId, null)
        uiManager()?.removeRootView(pageId)
        mEngine?.dreAnimationManager?.clear(pageId)
        vafContext?.onDestroy()
        vvNotifyCenter.onDestroy()
        viewStateHooker.onDestroy()
        container.removeAllViews()
        rootView = null
        vafContext = null
        jsPage = null
        mEngine?.dreContextManager?.let {
            if (it.curDREContext === this) {
                it.clear()
            }
        }
    }

    override fun getDreContextInfo(): DreContextInfo = DreContextInfo().apply {
        version = dreAsset.version
        moduleName = dreAsset.moduleName
        versionCode = dreAsset.versionCode
        scale = context.resources.displayMetrics.density
    }

    /**
     * A click that leads to another page starts that jump's timer.
     */
    override fun trackOnClick(data: Any?) {
        addJumpTimer(data?.toString(), null, dreAsset)
    }

    private fun uiManager(): DREUIManagerSpec? =
        mEngine?.getInstantModule("DREUIManager") as? DREUIManagerSpec

    companion object {
        private val NEXT_PAGE_ID = AtomicLong(System.currentTimeMillis())
    }
}
