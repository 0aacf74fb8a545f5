/*
 * Runs the banner timer only while the reported visibility is VISIBLE and
 * NativeHomeView.isBannerTimerEnabled is true; any other visibility change, including one from an
 * ancestor, stops it.
 */
package com.dalveren.app.ui.home.native_home.cell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalveren.app.ui.home.native_home.NativeHomeView
import com.dalveren.leego.view.BannerView

class HomeBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BannerView(context, attrs) {

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (visibility == View.VISIBLE && NativeHomeView.isBannerTimerEnabled) {
            startTimer()
        } else {
            stopTimer()
        }
    }


    companion object {
        const val TYPE = "HomeBannerView"
    }
}
