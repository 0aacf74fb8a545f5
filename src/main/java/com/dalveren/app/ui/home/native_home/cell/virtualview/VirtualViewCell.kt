package com.dalveren.app.ui.home.native_home.cell.virtualview

import android.view.View
import com.dalveren.leego.structure.BaseCell

/**
 * A home cell's handler for the view of its virtual-view template: whether a cell's data can be
 * shown, and the steps of binding its view (before, after, on unbinding, on a failed bind) and of
 * the cell's removal.
 */
interface VirtualViewCell {
    fun isValid(cell: BaseCell<*>): Boolean

    fun onCellRemoved(cell: BaseCell<*>)

    fun bindView(cell: BaseCell<*>, view: View)

    fun postBindView(cell: BaseCell<*>, view: View)

    fun unBindView(cell: BaseCell<*>, view: View)

    fun onBindViewException(cell: BaseCell<*>, view: View, e: Exception)
}
