package com.dalveren.leego.render.v3

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The root of a DRE list's layout; it knows the list node it shows. */
class DRERecyclerViewFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    var virtualView: DRERecyclerView? = null
        private set

    fun setVirtualView(view: DRERecyclerView?) {
        virtualView = view
    }
}
