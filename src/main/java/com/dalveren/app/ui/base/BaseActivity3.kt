package com.dalveren.app.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.appuser.AppUser

/**
 * Base of the app's screens: injects the screen's component from the signed-in user, then lets
 * the screen build its layout. A screen that needs a user closes when nobody is signed in.
 */
abstract class BaseActivity3 : AppCompatActivity(), BaseActivityContract {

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

    abstract fun injectComponent(appUser: AppUser)

    abstract fun initLayout(savedInstance: Bundle?)

    open fun isLoginRequired(): Boolean = true
}
