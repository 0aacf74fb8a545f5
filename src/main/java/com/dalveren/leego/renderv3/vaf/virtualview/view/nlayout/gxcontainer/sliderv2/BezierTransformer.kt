/*
 * Moves each ViewPager2 page vertically by page height times a cubic Bezier value of its distance
 * from the current page. Pages on the right move down and pages on the left move up. Alpha, when
 * enabled, fades only pages on the left.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.sliderv2

import android.view.View

import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.viewpager2.widget.ViewPager2

import kotlin.math.pow

class BezierTransformer @JvmOverloads constructor(
    private val enableAlpha: Boolean = false,
) : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val height: Int = page.height
        // Pages more than one page away, or with a NaN position, keep whatever translation they
        // last had.
        if (!(position >= -1 && position <= 1)) {
            return
        }

        val wave: Double = calculateBezier(Math.abs(position).toDouble())
        val v: Float = (height * wave).toFloat()

        if (page.top == -1) {
            return
        }

        if (position >= 0) {
            if (enableAlpha) {
                page.alpha = 1f
            }
            // The top is subtracted because translationY adds to top, so the page's visual top
            // ends at exactly v; for a negative position it ends at -v.
            page.translationY = v - page.top
        } else {
            page.translationY = -v - page.top
            if (enableAlpha) {
                page.alpha = 1 - Math.abs(position)
            }
        }
    }

    private fun calculateBezier(t: Double): Double {
        // The control points are 0, 0.25, 0.75 and 1; for example t = 0.5 gives 0.09375 + 0.28125
        // + 0.125 = 0.5, so a half-swiped page moves by half its height.
        return 3 * t * (1 - t).pow(2.0) * 0.25 + 3 * t.pow(2.0) * (1 - t) * 0.75 + 1 * t.pow(3.0)
    }
}
