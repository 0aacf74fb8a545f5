/*
 * Holds one shared, lazily created list of rectangles: saveRect creates and appends, saveList
 * replaces contents, and clsRect drops the list so that list reads null again.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider

import android.graphics.Rect

object ForbidAreas {

    private var forbiddenAreaList: ArrayList<Rect>? = null
    val list: List<Rect>?
        get() = forbiddenAreaList

    fun saveRect(rect: Rect) {
        if (null == forbiddenAreaList) {
            forbiddenAreaList = ArrayList()
        }
        forbiddenAreaList?.add(rect)
    }

    /**
     * The clear and addAll calls do nothing while the list is null, so replacing contents only
     * takes effect after a saveRect has created the list.
     */
    fun saveList(list: List<Rect>?) {
        forbiddenAreaList?.clear()
        forbiddenAreaList?.addAll(list!!)
    }

    fun clsRect() {
        forbiddenAreaList?.clear()
        forbiddenAreaList = null
    }
}
