package com.dalveren.pluginaccount.ui.base

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonObject
import com.dalveren.design.actionbar.ActionBar
import com.dalveren.pluginaccount.PluginAccountApp
import com.dalveren.pluginaccount.di.plugin.PluginComponent

/**
 * A screen of the account plugin: it takes what it needs from the plugin's component, then makes
 * its content view, shown below the action bar it sets up.
 */
abstract class BaseActivity2 : AppCompatActivity() {

    /** The page's path; a page that no path names has none. */
    open val pageName: String
        get() = ""

    /** The action bar above the screen's content, made before the content view. */
    var customActionBar: ActionBar? = null
        private set

    protected open fun initDependencies(pluginComponent: PluginComponent) = injectComponent(pluginComponent)

    /** The name the phone-verification page gives [initDependencies]. */
    protected open fun injectComponent(pluginComponent: PluginComponent) {}

    /** The page's name in the tracking log, where it has one. */
    open val trackingKey: String?
        get() = null

    protected open fun initView(bundle: Bundle?) = setupViews(bundle)

    /** The name the edit-profile screen gives [initView]. */
    protected open fun setupViews(savedInstanceState: Bundle?) {}

    /** Lets go of what the screen registered, when it is destroyed. */
    protected open fun cleanUp() {}

    /** A screen with no content view (a proxy) sets up no action bar. */
    protected open fun setupActionBar(actionBar: ActionBar?) = applyActionBarTitle(actionBar)

    /** The name the phone-verification page gives [setupActionBar]. */
    protected open fun applyActionBarTitle(actionBar: ActionBar?) {}

    /** The menu the screen shows in its options menu; none by default. */
    protected open val menuResId: Int?
        get() = null

    open fun onError(code: Int, message: String?, data: JsonObject?) {}

    open fun retry() = onRetry()

    /** The name the phone-verification page gives [retry]. */
    open fun onRetry() {}

    /** An event the plugin's host sent the screen; none is handled by default. */
    open fun onRemoteEvent(eventType: Int, eventAction: String?, data: JsonObject?) {}

    open fun isSwipeBackEnabled(): Boolean = false

    /** The user turned the page down; nothing more by default. */
    open fun onCancel() {}

    /** The result the page gives when it closes without setting one; none by default. */
    open fun getDefaultResultCode(): Int? = null

    /** Lets go of the screen's input (keyboard, pending work) when it is destroyed. */
    open fun clearFocusAndRelease() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDependencies(PluginAccountApp.appComponent!!)
        getDefaultResultCode()?.let { setResult(it) }
        customActionBar = ActionBar(this)
        initView(savedInstanceState)
        setupActionBar(customActionBar)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuResId?.let { menuInflater.inflate(it, menu) }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        clearFocusAndRelease()
        cleanUp()
        super.onDestroy()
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
