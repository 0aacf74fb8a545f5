package com.dalveren.app.ui.home

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.touchevent.TouchEventManager
import com.dalveren.app.ui.home.handler.HomeHandlerHost
import com.dalveren.app.peformance.DegradationExperimentManager
import com.dalveren.app.util.ActivityComponentHolder
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerModule
import com.dalveren.sz.mmsplayercommon.util.ActivityHolder
import com.dalveren.app.ui.home.native_home.NativeHomeViewManager
import java.lang.ref.WeakReference

/**
 * The home screen (HomeView): the tab content above the bottom tab bar. tabId picks the tab to open and
 * onOpenToast is shown once when the screen opens; both come as extras.
 */
open class HomeActivity : AppCompatActivity(), ActivityComponentHolder, HomeHandlerHost.Owner,
    HomeHandlerHost.HomeHandlerProvider {
    @JvmField
    var tabId: String? = null

    @JvmField
    var onOpenToast: String? = null

    @JvmField
    var tabContainer: FrameLayout? = null

    /** The component of the screens and cells under home, built from the app component when first asked for. */
    val homeComponent: HomeComponent? by lazy {
        HomeComponent(ActivityModule(this), StickerModule(), ShopeeApplication.get().component)
    }

    /** The views under home that follow the screen's lifecycle and results. */
    private val homeHandlerHost = HomeHandlerHost()

    /** The home screen's tabs, once its views are made. */
    val tabController: HomeTabController?
        get() = findViewById<HomeView?>(R.id.home_view)?.tabController

    val homeView: HomeView?
        get() = findViewById(R.id.home_view)

    /** The home page's views made ahead of its cells; none are, so each cell inflates its own. */
    val nativeHomeViewManager: NativeHomeViewManager? = null

    override fun getComponent(): Any = homeComponent!!

    override fun getHomeHandler(): HomeHandlerHost = homeHandlerHost

    override fun getHomeHandlerHost(): HomeHandlerHost = homeHandlerHost

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homeApplication = application
        ActivityHolder.homeActivityRef = WeakReference(this)
        DegradationExperimentManager.onHomeActivityOnCreate()
        setContentView(R.layout.home_activity)
    }

    override fun onStart() {
        super.onStart()
        homeHandlerHost.callbacks.forEach { it.onStart() }
    }

    override fun onResume() {
        super.onResume()
        homeHandlerHost.callbacks.forEach { it.onResume() }
    }

    override fun onPause() {
        super.onPause()
        homeHandlerHost.callbacks.forEach { it.onPause() }
    }

    override fun onStop() {
        super.onStop()
        homeHandlerHost.callbacks.forEach { it.onStop() }
    }

    override fun onDestroy() {
        super.onDestroy()
        homeHandlerHost.callbacks.forEach { it.onDestroy() }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        homeHandlerHost.callbacks.forEach { it.onActivityResult(this, requestCode, resultCode, data) }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        TouchEventManager.dispatch(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Runs once the views are bound.
     */
    open fun afterViews() {
        findViewById<HomeView>(R.id.home_view).selectTab(tabId)
        if (!TextUtils.isEmpty(onOpenToast)) {
            Toast.makeText(this, onOpenToast, Toast.LENGTH_SHORT).show()
            onOpenToast = null
        }
    }

    companion object {
        /** The application the home screen last ran in; restarts go through it. */
        @JvmField
        @Volatile
        var homeApplication: Application? = null
    }
}
