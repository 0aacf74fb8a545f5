/*
 * Draws a plain spacer strip, full width and l0.f(9) tall, filled with the background color. Every
 * lifecycle callback is empty, so no cell data ever changes it.
 */
package com.dalveren.app.ui.notification.views

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.google.android.play.core.splitinstall.l0
import com.dalveren.br.R
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.structure.view.ITangramViewLifeCycle

class ActionDividerView @Keep
constructor(context: Context) : FrameLayout(context), ITangramViewLifeCycle {

    init {
        // Size and color are set once at construction.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, l0.f(9))
        setBackgroundColor(ContextCompat.getColor(context, R.color.background))
    }

    override fun postBindView(cell: BaseCell<*>?) {
    }

    override fun cellInited(cell: BaseCell<*>?) {
    }

    override fun postUnBindView(cell: BaseCell<*>?) {
    }
}
