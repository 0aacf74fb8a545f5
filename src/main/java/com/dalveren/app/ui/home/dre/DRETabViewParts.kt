package com.dalveren.app.ui.home.dre

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dalveren.app.react.prefetch.image.me.MeHeaderDimens
import com.dalveren.app.react.prefetch.image.me.MeHeaderState
import com.dalveren.app.ui.home.handler.HomeHandlerHost
import com.dalveren.br.R
import com.dalveren.core.imageloader.target.SimpleTarget
import com.dalveren.leego.DREActivityDelegate
import com.dalveren.leego.adapter.navigator.NavPage
import com.dalveren.leego.packagemanager.AssetUpdateListener
import com.dalveren.leego.render.common.IRecyclerViewScrollListener
import com.dalveren.luban.common.utils.page.Page
import com.dalveren.luban.common.utils.page.PageTracking

/** The frame of a DRE tab that holds its DRE view. */
class DreContainerView(context: Context) : FrameLayout(context) {
    /** Shows the container, or hides it with its content. */
    fun enableContainer(enable: Boolean) {
        visibility = if (enable) View.VISIBLE else View.GONE
    }

    fun setContentView(view: View?) {
        removeAllViews()
        if (view != null) {
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }
}

/** The tab's page for the monitors: "dre/<module>/<pageKey>", as the DRE page screen names its own. */
class DrePageTrackingListener(private val tab: DRETabView) : PageTracking {
    override fun getPage(): Page {
        val page = tab.getDREView()?.pageIntent?.getSerializableExtra(DREActivityDelegate.PAGE_MODEL) as? NavPage
        val pageKey = page?.params?.get("pageKey")?.toString() ?: "default"
        return Page("dre/${page?.moduleName ?: "default"}/$pageKey", false)
    }
}

/** Hands the tab's DRE view's render result to the tab. */
class DreViewListener(private val tab: DRETabView) : DREView.Listener {
    override fun onDreInitResult(isSuccess: Boolean) {
        DRETabView.handleDreInitResult(isSuccess, tab)
    }
}

/** The tab's listener of its DRE view's state; nothing in the tree registers it. */
class DreViewStateListener(private val tab: DRETabView)

/** Destroys the tab when the screen that hosts it is destroyed. */
class DRELifecycleObserver(private val tab: DRETabView) : DefaultLifecycleObserver {
    fun register() {
        (tab.context as? LifecycleOwner)?.lifecycle?.addObserver(this)
    }

    fun unregister() {
        (tab.context as? LifecycleOwner)?.lifecycle?.removeObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        tab.onDestroy()
    }
}

/** The tab's listener of DRE bundle updates; it reacts to none of them. */
class DreAssetUpdateListener(private val tab: DRETabView) : AssetUpdateListener

/** Hands the home screen's lifecycle and results to the tab's DRE page. */
class HomeHandlerCallback(private val tab: DRETabView) : HomeHandlerHost.HomeHandlerCallback {
    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        tab.getDREView()?.lifeCycleHandler2DREView?.activityResultListeners?.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onStart() {}

    override fun onStop() {
        tab.getDREView()?.lifeCycleHandler2DREView?.onStopCallback()
    }

    override fun onAppearInStack() {}

    override fun onDestroy() {
        tab.getDREView()?.lifeCycleHandler2DREView?.onDestroyCallback()
    }

    override fun onDisappearInStack() {}

    override fun onPause() {
        tab.getDREView()?.lifeCycleHandler2DREView?.onPauseCallback()
    }

    override fun onResume() {
        tab.getDREView()?.lifeCycleHandler2DREView?.onResumeCallback()
    }
}

/** The Me header's remote background: kept for the next header, shown under the blur; on failure the bundled one. */
class DreBackgroundTarget(
    private val header: RelativeLayout,
    private val blurView: View?,
    private val tab: DRETabView,
) : SimpleTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable) {
        MeHeaderState.cachedBackground = resource
        header.background = resource
        blurView?.visibility = View.VISIBLE
        if (MeHeaderDimens.isBlurEnabled()) {
            tab.bindBlurLayout(header.parent as? LinearLayout)
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        blurView?.visibility = View.GONE
        header.setBackgroundResource(R.drawable.me_header_background)
    }
}

/** Logs the scroll states of the tab page's lists. */
class DreRecyclerScrollListener : IRecyclerViewScrollListener {
    override fun onScrollStateChanged(rid: String, typeName: String, scrollState: Int) {
        Log.d("DRETabView", "list $rid ($typeName) scroll state $scrollState")
    }
}
