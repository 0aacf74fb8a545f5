package com.dalveren.app.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.appuser.AppUser
import com.dalveren.app.data.store.UserStore
import com.dalveren.app.data.store.noti.NotificationStore
import com.dalveren.app.util.AppEventLogger
import com.dalveren.app.util.AppUtil
import com.dalveren.app.util.tracker.TrackerManager
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.szconfigurationcenter.ConfigCenter

/**
 * Base of the app's screens: injects the screen's component from the signed-in user, then lets
 * the screen build its layout. A screen that needs a user closes when nobody is signed in.
 * A screen either overrides injectComponent and initLayout, or inject and initView, which fills
 * the helpers below from the component.
 */
abstract class BaseActivity3 : AppCompatActivity(), BaseActivityContract {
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

    open fun injectComponent(appUser: AppUser) = inject(appUser)

    open fun inject(appUser: AppUser) {}

    open fun initLayout(savedInstance: Bundle?) = initView(savedInstance)

    open fun initView(savedState: Bundle?) {}

    /** No toolbar is drawn by this base; a screen says here whether it wants one. */
    open fun shouldShowToolbar(): Boolean = true

    open fun isLoginRequired(): Boolean = true
}
