/*
 * Shimmer layout that skips c and the work in d on devices running Android 12 (API 31) or newer
 * whose brand is in a fixed set; elsewhere c runs the base version, and d removes p from the view
 * tree observer when it is set and then calls b.
 */
package com.dalveren.app.ui.common

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import java.util.Locale

/**
 * To disable shimmer animation on certain manufacturers
 */

open class ShopeeShimmerLayout : io.supercharge.shimmerlayout.a {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        0,
    )

    final override fun c() {
        if (!isRestrictedBrand()) super.c()
    }

    final override fun d() {
        if (!isRestrictedBrand()) {
            if (p != null) {
                viewTreeObserver.removeOnPreDrawListener(p)
            }
            b()
        }
    }

    /**
     * Lowercases the brand with Locale.ROOT so the match does not depend on the device language;
     * below Android 12 this always returns false.
     */
    fun isRestrictedBrand(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val restrictedBrands = setOf("oppo", "oneplus", "realme")
            return restrictedBrands.contains(Build.BRAND.lowercase(Locale.ROOT))
        }
        return false
    }
}
