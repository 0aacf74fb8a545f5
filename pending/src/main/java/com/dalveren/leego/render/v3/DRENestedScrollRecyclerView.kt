package com.dalveren.leego.render.v3

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * The list of a DRE list view. A gesture that starts in a forbidden area (a part of the list that
 * handles its own drags) is left to that part; a touch stops a scroll that the page started and
 * says so; a tap can clear the keyboard through the list's click listener.
 */
open class DRENestedScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Told at the start of each gesture, before the forbidden areas are consulted.
     */
    fun interface DRERecyclerViewFirstTouchEventCallback {
        fun onFirstTouch()
    }

    /**
     * Asked by the list's children whether the list scrolls now.
     */
    var iGetDRERecycleScrolling: IGetDRERecycleScrolling? = null

    private var scrollStoppedByTouch: IDRERecycleScrollStopped? = null

    private var firstTouchCallback: DRERecyclerViewFirstTouchEventCallback? = null

    private val forbiddenAreas = ArrayList<Rect>()

    private var touchInForbiddenArea = false

    private var tapToDismissKeyBoard = false

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var downX = 0f

    private var downY = 0f

    fun setIdreRecycleScrollStoppedByTouch(listener: IDRERecycleScrollStopped?) {
        scrollStoppedByTouch = listener
    }

    fun setFirstTouchCallback(callback: DRERecyclerViewFirstTouchEventCallback?) {
        firstTouchCallback = callback
    }

    /**
     * The forbidden areas, in screen coordinates.
     */
    fun updateForbiddenAreaList(areas: List<Rect>) {
        forbiddenAreas.clear()
        forbiddenAreas.addAll(areas)
    }

    fun setEnableTapToDismissKeyBoard(enable: Boolean?) {
        tapToDismissKeyBoard = enable == true
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                firstTouchCallback?.onFirstTouch()
                touchInForbiddenArea = forbiddenAreas.any { it.contains(e.rawX.toInt(), e.rawY.toInt()) }
                if (scrollState == SCROLL_STATE_SETTLING) {
                    scrollStoppedByTouch?.let {
                        stopScroll()
                        it.onScrollStopped(true)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val inForbiddenArea = touchInForbiddenArea
                touchInForbiddenArea = false
                if (inForbiddenArea) {
                    return false
                }
            }
        }
        if (touchInForbiddenArea) {
            return false
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
            }
            MotionEvent.ACTION_UP -> {
                if (tapToDismissKeyBoard && abs(e.x - downX) < touchSlop && abs(e.y - downY) < touchSlop) {
                    performClick()
                }
            }
        }
        return super.onTouchEvent(e)
    }
}
