/*
 * Contract for views that report an exposure rectangle and an unexposed rectangle paired with a
 * float.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view

import android.graphics.Rect
import android.util.Pair

interface IGetExposureRect {
    fun getExposureRect(): Rect

    fun getUnExposureRect(): Pair<Rect, Float>
}
