package com.dalveren.app.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.ActionBar
import com.dalveren.app.activity.stack.model.PageType
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.appuser.AppUser
import com.dalveren.app.appuser.UserComponent
import com.dalveren.app.data.store.UserStore
import com.dalveren.app.data.store.noti.NotificationStore
import com.dalveren.app.ui.dialog.DialogHelper
import com.dalveren.app.util.AppEventLogger
import com.dalveren.app.util.AppUtil
import com.dalveren.app.util.tracker.TrackerManager
import com.dalveren.luban.common.utils.page.PageTrackingHost
import com.dalveren.navigator.Navigator
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.sdk.ui.LoadingDialog
import com.dalveren.szconfigurationcenter.ConfigCenter

/**
 * Base of the app's screens: injects the screen's component from the signed-in user, then lets
 * the screen build its layout. A screen that needs a user closes when nobody is signed in.
 * A screen either overrides injectComponent and initLayout, or inject and initView, which fills
 * the helpers below from the component.
 */
abstract class BaseActivity3 : AppCompatActivity(), BaseActivityContract, PageTrackingHost {
    lateinit var appUtil: AppUtil
    lateinit var appEventLogger: AppEventLogger
    lateinit var appLifecycleObserver: AppProcessLifecycleObserver
    lateinit var configCenter: ConfigCenter
    lateinit var userInfo: UserInfo
    lateinit var notiStore: NotificationStore
    lateinit var trackingLazy: ActivityTracker
    lateinit var trackingManager: TrackerManager
    lateinit var userSession: ShopeeApplication.UserSession
    lateinit var userStore: UserStore
    lateinit var activityHelper: ActivityTracker
    lateinit var uiHelper: LoadingDialog
    lateinit var loadingProgress: LoadingDialog
    var actionBarHelper: ActionBar? = null
    lateinit var navigationHelper: Navigator
    lateinit var alertHelper: DialogHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appUser = ShopeeApplication.get(this).appUser
        if (appUser != null) {
            injectComponent(appUser)
        } else if (isLoginRequired()) {
            finish()
            return
        }
        initLayout(savedInstanceState)
    }

    open fun injectComponent(appUser: AppUser) {
        injectComponent(appUser as UserComponent)
        inject(appUser)
    }

    /** A screen whose helpers come from its own component takes the user's component here. */
    open fun injectComponent(userComponent: UserComponent) {}

    open fun inject(appUser: AppUser) {}

    open fun initLayout(savedInstance: Bundle?) = initView(savedInstance)

    open fun initView(savedState: Bundle?) {}

    /** No toolbar is drawn by this base; a screen says here whether it wants one. */
    open fun shouldShowToolbar(): Boolean = true

    open fun isLoginRequired(): Boolean = true

    /** The key of the page the screen shows, for tracking. */
    open fun getPageKey(): String = javaClass.simpleName

    open fun getPageType(): PageType = PageType.UNDEFINED

    open fun hasActionBar(): Boolean = true

    /** A view of the screen's presenters attaches to and detaches from the screen. */
    open fun onAttachView(view: BaseView<*>) {}

    open fun onDetachView(view: BaseView<*>) {}
}
