package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.sliderv2

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The native view of the second slider: its pager fills it. */
class GXSliderImplNewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    val viewPager = SliderViewPagerV2(context)

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
