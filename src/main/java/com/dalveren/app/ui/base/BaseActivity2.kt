package com.dalveren.app.ui.base

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.appuser.AppUser
import com.dalveren.app.ui.actionbar.ActionBar

/**
 * Base of the setting screens: injects the screen's component from the signed-in user (a screen
 * closes when nobody is signed in), lets the screen build its view, and shows that view under the
 * action bar the screen sets up.
 */
abstract class BaseActivity2 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appUser = ShopeeApplication.get(this).appUser
        if (appUser == null) {
            finish()
            return
        }
        injectAppUser(appUser)
        initView(savedInstanceState)
    }

    open fun injectAppUser(user: AppUser) = injectComponent(user)

    open fun initView(savedInstanceState: Bundle?) = setupContent(savedInstanceState)

    open fun injectComponent(appUser: AppUser) {}

    open fun setupContent(savedInstanceState: Bundle?) {}

    open fun setScreenName(): String = javaClass.simpleName

    private var actionBarView: ActionBar? = null

    fun getActionBarView(): View = actionBarView!!

    fun setMainView(view: View) = setupContentView(view)

    open fun setupActionBar(bar: ActionBar.ActionBarConfig) {}

    fun setupContentView(view: View?) {
        val config = ActionBar.ActionBarConfig().also { setupActionBar(it) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(ActionBar(this@BaseActivity2, config).also { actionBarView = it })
            view?.let { addView(it, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)) }
        })
    }
}
