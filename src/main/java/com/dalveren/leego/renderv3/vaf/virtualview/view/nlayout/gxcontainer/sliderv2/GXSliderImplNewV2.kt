/*
 * Wraps a SliderViewPagerV2 that fills the view and exposes its RecyclerView as the container for
 * child views, setting the adapter and jumping to a position on it.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.sliderv2

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** The native view of the second slider: its pager fills it. */
class GXSliderImplNewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : GXSliderBaseImplNewV2(context, attrs) {
    val viewPager = SliderViewPagerV2(context)

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun getActualContainerView(): ViewGroup = viewPager.recyclerView

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        // The reference check skips reassigning the same adapter, which would make the
        // RecyclerView drop and rebind its views.
        if (viewPager.recyclerView.adapter !== adapter) {
            viewPager.recyclerView.adapter = adapter
        }
    }

    fun setCurrentItem(index: Int) {
        viewPager.recyclerView.scrollToPosition(index)
    }
}
