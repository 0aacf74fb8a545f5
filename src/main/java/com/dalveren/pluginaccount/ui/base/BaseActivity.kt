package com.dalveren.pluginaccount.ui.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.design.actionbar.ActionBar
import com.dalveren.pluginaccount.PluginAccountApp
import com.dalveren.pluginaccount.di.plugin.PluginComponent

/**
 * A screen of the account plugin that names its page by getPageName: it takes what it needs from
 * the plugin's component, then makes its content view, shown below the action bar it sets up.
 */
abstract class BaseActivity : AppCompatActivity() {
    private lateinit var customActionBar: ActionBar

    protected abstract fun inject(pluginComponent: PluginComponent)

    protected abstract fun initView(savedInstanceState: Bundle?)

    protected open fun setupActionBar(actionBar: ActionBar?) {}

    open fun getPageName(): String = ""

    /** Loads the page again after a failure. */
    open fun onRetry() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inject(PluginAccountApp.appComponent!!)
        customActionBar = ActionBar(this)
        initView(savedInstanceState)
        setupActionBar(customActionBar)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        setContentView(view)
    }

    override fun setContentView(view: View) {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.addView(customActionBar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        root.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        super.setContentView(root)
    }
}
