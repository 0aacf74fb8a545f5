package com.dalveren.android.pluginchat.ui.base

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.android.pluginchat.ChatComponents
import com.dalveren.android.pluginchat.dagger.ComponentInjector
import com.dalveren.android.pluginchat.dagger.user.UserComponent
import com.dalveren.android.pluginchat.helper.title.TitleState
import com.dalveren.android.pluginchat.ui.common.ActionBar

/**
 * A screen of the chat plugin: its action bar above the content view the screen makes. The screen
 * sets up its component from the signed-in user's (made from the app's when no login made one yet)
 * before its content view is made.
 */
abstract class BaseActivity2<V : View> : AppCompatActivity() {

    lateinit var contentView: V
        private set

    protected abstract fun configureActionBar(actionBar: ActionBar?)

    protected abstract fun setupComponent(component: UserComponent)

    protected abstract fun createContentView(): View

    protected open fun getTitleState(): TitleState? = null

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupComponent(
            ChatComponents.userComponent ?: ComponentInjector.createUserComponent(ChatComponents.appComponent)
        )
        val actionBar = ActionBar(this)
        configureActionBar(actionBar)
        contentView = createContentView() as V
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.addView(actionBar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        root.addView(contentView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
    }
}
