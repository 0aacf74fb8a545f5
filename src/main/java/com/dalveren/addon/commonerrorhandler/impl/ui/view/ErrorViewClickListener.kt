package com.dalveren.addon.commonerrorhandler.impl.ui.view

import android.app.Activity
import android.view.View

/** A page's click, chosen by [type]. 19: a page's close, handled as its back. */
class ErrorViewClickListener(private val target: Any, private val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            19 -> (target as Activity).onBackPressed()
        }
    }
}
