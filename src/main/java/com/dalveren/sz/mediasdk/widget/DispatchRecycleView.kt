/*
 * A RecyclerView that brackets each touch gesture with callbacks around the normal dispatch: start
 * on the first finger down, end on up or cancel.
 */
package com.dalveren.sz.mediasdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** A list that tells its callback when a touch sequence on it starts and when it ends. */
class DispatchRecycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    interface DispatchCallback {
        fun onDispatchStart()

        fun onDispatchEnd()
    }

    private var callback: DispatchCallback? = null

    fun setCallBack(callback: DispatchCallback?) {
        this.callback = callback
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Called before super, so the callback is told before the list handles the down.
        if (ev?.actionMasked == MotionEvent.ACTION_DOWN) callback?.onDispatchStart()
        val handled = super.dispatchTouchEvent(ev)
        // Called after super, so the list has already processed the last event; cancel counts too,
        // so a gesture taken away by a parent still gets an end.
        if (ev?.actionMasked == MotionEvent.ACTION_UP || ev?.actionMasked == MotionEvent.ACTION_CANCEL) {
            callback?.onDispatchEnd()
        }
        return handled
    }
}
