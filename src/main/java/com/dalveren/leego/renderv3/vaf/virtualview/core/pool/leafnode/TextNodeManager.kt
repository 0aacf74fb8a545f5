package com.dalveren.leego.renderv3.vaf.virtualview.core.pool.leafnode

import android.view.ViewGroup
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRENativeText

/** Text nodes used only for measuring, kept for reuse once released. */
class TextNodeManager {
    private val pool = ArrayDeque<DRENativeText>()

    @Synchronized
    fun obtainText(context: VafContext): DRENativeText = pool.removeFirstOrNull()
        ?: DRENativeText(context).also {
            it.createNativeView(context.forViewConstruction())
            // Never mounted, so it gets the params a text view reads when its text changes after a measure.
            it.nativeView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    @Synchronized
    fun release(text: DRENativeText) {
        pool.addLast(text)
    }
}
