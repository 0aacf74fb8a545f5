package com.dalveren.sz.luckyvideo

import com.dalveren.br.dfpluginshopee16.R

/** The video module's view attribute arrays, which the views read by index. */
object ViewStyleable {
    /** CouponTextView's: 0 border colour, 1 notch spacing, 2 notch radius. */
    @JvmField
    val couponStyleable: IntArray = R.styleable.CouponTextView

    /** CornersFrameLayout's: 0 all corners, 1 bottom-left, 2 top-left, 3 bottom-right, 4 top-right. */
    @JvmField
    val cornersFrameLayout: IntArray = R.styleable.CornersFrameLayout
}
