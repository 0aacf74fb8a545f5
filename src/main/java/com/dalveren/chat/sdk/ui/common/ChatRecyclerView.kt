/*
 * RecyclerView that, while keyboardShown is true, calls c.d with the CHAT_SDK_ON_HIDE_CHAT_PANEL
 * name on each touch down.
 */
package com.dalveren.chat.sdk.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class ChatRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    /**
     * Set by the owner and never reset here, so it stays true until the owner clears it.
     */
    var keyboardShown = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (keyboardShown && ev.action == MotionEvent.ACTION_DOWN) {
            com.garena.android.appkit.eventbus.c.d(
                "CHAT_SDK_ON_HIDE_CHAT_PANEL",
                com.garena.android.appkit.eventbus.a(),
                com.garena.android.appkit.eventbus.c.b.UI_BUS
            )
        }
        // The superclass result is always returned, so scrolling and touches on child views behave
        // as usual.
        return super.onInterceptTouchEvent(ev)
    }
}
