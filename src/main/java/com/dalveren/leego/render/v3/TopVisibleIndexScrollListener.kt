/*
 * Tracks which list item counts as the top visible one while the owner's RecyclerView scrolls, and
 * reports that item's card index through owner.topVisibleIndexChangeCallback when it changes.
 * onScrollStateChanged decides whether the next onScrolled may report without vertical movement.
 * onScrolled takes the first visible position from a LinearLayoutManager. When both owner distance
 * thresholds are nonzero, it moves one item forward if the first item is mostly hidden above and
 * the second item shows enough below. lastFirstVisibleItemPosition suppresses repeated reports.
 */
package com.dalveren.leego.render.v3

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.leego.renderv3.GroupBasicAdapter
import com.dalveren.leego.renderv3.structure.BaseCell
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC

class TopVisibleIndexScrollListener(private val owner: DRERecyclerView) : RecyclerView.OnScrollListener() {
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }

    /**
     * This starts at -1, the value LinearLayoutManager returns for an empty list, so an empty list
     * never triggers a report.
     */
    private var lastFirstVisibleItemPosition = -1
    private var lastState = 0
    /**
     * When true, onScrolled may report even with dy == 0. It starts false.
     */
    private var canTopVisibleIndexCallback: Boolean = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (perfEntry != null) {
            val results: Array<Any> = ShPerfB.perf(arrayOf(recyclerView, newState), this, perfEntry, false, 1, arrayOf(RecyclerView::class.java, Int::class.javaPrimitiveType), Void.TYPE)
            val result = results[0] as Boolean
            if (result) {
                return
            }
        }
        super.onScrollStateChanged(recyclerView, newState)
        // 从滑动到不滑动切换时，不执行TopVisibleIndex的回调
        canTopVisibleIndexCallback = !(lastState != RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE)
        lastState = newState
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf(recyclerView, dx, dy), this, perfEntry, false, 2, arrayOf(RecyclerView::class.java, Int::class.java, Int::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf(recyclerView, dx, dy), this, perfEntry, false, 2, arrayOf(RecyclerView::class.java, Int::class.java, Int::class.java), Void.TYPE)
                return
            }
        }
        super.onScrolled(recyclerView, dx, dy)

        if (dy != 0 || canTopVisibleIndexCallback) {
            val layoutManager = recyclerView.layoutManager
            val adapter = recyclerView.adapter as? GroupBasicAdapter
            // Other layout managers never produce a report.
            if (layoutManager is LinearLayoutManager) {
                var firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                if (owner.layoutVisibleDistance != 0 && owner.layoutBottomVisibleDistance != 0) {
                    // 上边距判断
                    val currentFirstItem = adapter?.getItemByPosition(firstVisibleItemPosition) as? BaseCell<*>
                    // The identity of the cell's extras is the key for looking up its bound view
                    // base. A null cell or null extras gives identityHashCode 0.
                    val currentFirstCellUUID = System.identityHashCode(currentFirstItem?.extras)
                    val flexBase =
                        (owner.model.getEngine()?.getService(
                            VafContext::class.java
                        ) as? VafContext)?.taskManager?.getBindViewBase(currentFirstCellUUID)
                    val currentFirstMeasuredHeight = flexBase?.comMeasuredHeight ?: 0
                    val currentFirstView = flexBase?.nativeView

                    val visibleRect = Rect()
                    // 获取元素在屏幕上可见的部分的矩形
                    currentFirstView?.getGlobalVisibleRect(visibleRect)
                    val finishGetLocationArray = IntArray(2)
                    currentFirstView?.getLocationOnScreen(finishGetLocationArray)
                    // Example: with a measured height of 300 and a visible height of 100, the
                    // hidden part is 200. If layoutVisibleDistance is 150, then 200 > 150, so the
                    // second item is checked.
                    val topHeight = visibleRect.height()
                    // 判断元素未显示出来的高度是否超过定值
                    if (currentFirstView?.isAttachedToWindow == true && currentFirstMeasuredHeight - topHeight > owner.layoutVisibleDistance
                    ) {
                        // 下边距判断
                        val secondItem = adapter?.getItemByPosition(firstVisibleItemPosition + 1) as? BaseCell<*>
                        // If there is no second cell, the first visible position is kept.
                        if (secondItem != null) {
                            val nextSecondCellUUID = System.identityHashCode(secondItem.extras)
                            val nextFlexBase =
                                (owner.model.getEngine()?.getService(
                                    VafContext::class.java
                                ) as? VafContext)?.taskManager?.getBindViewBase(nextSecondCellUUID)
                            val nextSecondMeasuredHeight = nextFlexBase?.comMeasuredHeight ?: 0
                            val nextSecondView = nextFlexBase?.nativeView
                            val nextFinishGetLocationArray = IntArray(2)
                            nextSecondView?.getLocationOnScreen(nextFinishGetLocationArray)
                            val finishGetLocationArray2 = IntArray(2)
                            recyclerView.getLocationOnScreen(finishGetLocationArray2)
                            // This measures the space from the second view's top to the list's
                            // bottom. Example: the list's top is at 200 on screen with height
                            // 1000, and the second view's top is at 900, so 1000 - (900 - 200) =
                            // 300. If that exceeds layoutBottomVisibleDistance, the second item
                            // becomes the top.
                            val bottomHeight =
                                recyclerView.height - (nextFinishGetLocationArray[1] - finishGetLocationArray2[1])
                            if (nextSecondView?.isAttachedToWindow == true && bottomHeight > owner.layoutBottomVisibleDistance) {
                                ++firstVisibleItemPosition
                            }
                        }
                    }
                }

                if (firstVisibleItemPosition != lastFirstVisibleItemPosition) {
                    lastFirstVisibleItemPosition = firstVisibleItemPosition
                    // findCardIdxFor maps the adapter position to a card index. Without a
                    // GroupBasicAdapter, the callback receives null.
                    val cardIdx =
                        adapter?.findCardIdxFor(lastFirstVisibleItemPosition)
                    owner.topVisibleIndexChangeCallback
                        ?.call(cardIdx)
                }
            }
        }
    }
}
