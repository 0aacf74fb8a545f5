/*
 * Item container that binds a DREViewBase to its view and lets children draw outside its bounds.
 * updateViewBase works on the UI thread: it rebinds the same base, adopts a base that already has
 * a native view, or else hands the new base the previous base's native view through swapNativeView
 * before binding.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.renderv3.view.ItemContainer

@Keep
open class GXItemContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ItemContainer(context, attrs, defStyle) {
    init {
        clipChildren = false
        clipToPadding = false
    }

    override fun updateViewBase(base: DREViewBase?) {
        // A null base is ignored and the current binding is kept.
        if (base == null) return
        ThreadUtils.runOnUiThread {
            var oldBase: DREViewBase? = dreViewBase
            if (oldBase === base) {
                bindViewBase()
                return@runOnUiThread
            }
            val oldView: View? = innerView
            if (base.nativeView != null) {
                dreViewBase = base
                bindViewBase()
                return@runOnUiThread
            }
            // Reuse the native view of the previously bound container, if any
            if (oldView is IContainer<*>) {
                oldBase = (oldView as IContainer<DREViewBase>).virtualView
            }
            // With no inner view there is nothing to swap, and the base is bound as is.
            if (oldView != null) {
                base.swapNativeView(oldBase)
            }
            dreViewBase = base
            bindViewBase()
        }
    }

    fun getItemView(): View? {
        return if (childCount > 0) getChildAt(0) else null
    }

    fun hasItemView(): Boolean {
        return childCount > 0
    }

    fun removeItemView() {
        removeAllViews()
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
    }
}
