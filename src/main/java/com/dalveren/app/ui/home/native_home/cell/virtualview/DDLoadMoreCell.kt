/*
 * Marks the start of a load-more blocking measurement. When the monitor is enabled and metric data
 * exists, bindView arms a LoadMoreFrameCallback for the next frame, and every other callback does
 * nothing.
 */
package com.dalveren.app.ui.home.native_home.cell.virtualview

import android.view.Choreographer
import android.view.View
import com.dalveren.app.ui.home.performance.LoadMoreFrameCallback
import com.dalveren.app.ui.home.performance.LoadMoreMetricHolder
import com.dalveren.leego.structure.BaseCell

class DDLoadMoreCell : VirtualViewCell {
    override fun isValid(cell: BaseCell<*>): Boolean {
        return true
    }
    override fun onCellRemoved(cell: BaseCell<*>) {}
    override fun bindView(cell: BaseCell<*>, view: View) {
        LoadMoreMetricHolder.instance.apply {
            if (this.isMonitorEnabled()) {
                LoadMoreMetricHolder.metricData?.let {
                    // -1 marks the callback as already posted. With a start of 0, the value
                    // becomes -1 and one callback is posted, and later binds see -1 and skip. A
                    // positive start is never reset.
                    if (it.blockUserStart <= 0L && it.blockUserStart != -1L) {
                        it.blockUserStart = -1L
                        Choreographer.getInstance().postFrameCallback(LoadMoreFrameCallback(it))
                    }
                }
            }
        }
    }
    override fun postBindView(cell: BaseCell<*>, view: View) {}
    override fun unBindView(cell: BaseCell<*>, view: View) {}
    override fun onBindViewException(cell: BaseCell<*>, view: View, e: java.lang.Exception) {}
}
