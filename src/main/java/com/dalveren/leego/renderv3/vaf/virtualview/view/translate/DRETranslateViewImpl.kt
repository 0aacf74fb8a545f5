package com.dalveren.leego.renderv3.vaf.virtualview.view.translate

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.dalveren.impression.dre.ImpressionRebindable
import com.dalveren.leego.render.utility.DPUtil
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer

/**
 * The translate button: its label in 12 dp text between the insets its virtual view measures it with (14 dp of
 * icon room and 8 dp before the label, 4 and 10 dp after it).
 */
@SuppressLint("ViewConstructor")
class DRETranslateViewImpl(context: Context) : TextView(context), IContainer<DREViewBase> {
    var dreVirtualView: DRETranslateView? = null

    init {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DPUtil.dp2px(context, 12f).toFloat())
        gravity = Gravity.CENTER_VERTICAL
        maxLines = 1
        setPadding(DPUtil.dp2px(context, 14f) + DPUtil.dp2px(context, 8f), 0,
            DPUtil.dp2px(context, 4f) + DPUtil.dp2px(context, 10f), 0)
    }

    fun updateText(text: String?) {
        this.text = text
    }

    override fun getVirtualView(): DREViewBase? = dreVirtualView

    override fun setVirtualView(view: DREViewBase?) {
        if (view is DRETranslateView) {
            dreVirtualView = view
        }
    }

    override fun getHolderView(): View = this

    override fun attachViews() {
    }

    override fun checkAndRebindImpression(impression: ImpressionRebindable): Boolean = false

    override fun destroy() {
    }
}
