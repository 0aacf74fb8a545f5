/*
 * Contract for views that report whether a point lies in a forbidden area.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer

interface IPointInForbiddenArea {

    fun firstTimeGetForbiddenArea()

    fun isInForbiddenArea(x: Int, y: Int): Boolean
}
