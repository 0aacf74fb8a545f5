/*
 * A LinearLayout that can shut off touch handling for itself and its children: while
 * forceIntercept is true, dispatchTouchEvent reports each event as unhandled. When perfEntry is
 * set and ShPerfC accepts it, the hook supplies the result instead.
 */
package com.dalveren.sz.mediasdk.effecttext.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfC

class SSZInterceptLinearlayout : LinearLayout {
    var forceIntercept: Boolean = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any>(ev), this, perfEntry, false, 5, arrayOf<Class<*>>(MotionEvent::class.java), java.lang.Boolean.TYPE)) {
            return ShPerfC.perf(arrayOf<Any>(ev), this, perfEntry, false, 5, arrayOf<Class<*>>(MotionEvent::class.java), java.lang.Boolean.TYPE) as Boolean
        }

        // Returning false without calling super means no child sees ACTION_DOWN, so Android sends
        // this layout none of that gesture's later events.
        return if (forceIntercept) {
            false
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null

    }
}
