/*
 * Each screen builds its common base, then its content view, in that order inside onCreate. It
 * keeps the view so it can be reached later.
 */
package com.dalveren.chat.sdk.ui.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.chat.sdk.ui.common.CommonBase

/**
 * The chat SDK's screens: each makes its content view, shown as the activity's content.
 */
abstract class BaseActivity : AppCompatActivity() {
    private var contentView: View? = null
    private var commonBase: CommonBase? = null

    protected abstract fun createCommonBase(): CommonBase?

    protected abstract fun createContentView(): View

    /**
     * Null until onCreate has run.
     */
    fun getContentView(): View? = contentView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before the content view, so createContentView may rely on it.
        commonBase = createCommonBase()
        val view = createContentView()
        contentView = view
        setContentView(view)
    }
}
