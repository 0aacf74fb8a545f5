package com.dalveren.app.ui.chat2.rrorder

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * Header of the eligible-orders sheet: its close icon closes the screen; a click on the rest of the
 * header does nothing (it does not reach the screen behind).
 */
open class RREligibleOrdersHeaderBase(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    lateinit var closeIcon: ImageView

    fun close() {
        (context as? Activity)?.finish()
    }

    object HeaderClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }
}
