/*
 * A LinearLayoutManager for the chat list that turns off predictive item animations, so
 * RecyclerView skips the pre-layout pass they need.
 */
package com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ChatLayoutManager(context: Context): LinearLayoutManager(context) {

    override fun supportsPredictiveItemAnimations() = false

    // Exceptions thrown while scrolling are swallowed and reported as no scroll.
    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        return try {
            super.scrollVerticallyBy(dy, recycler, state)
        } catch (e: Exception) {
            // Returning 0 tells RecyclerView that nothing moved, so the scroll simply stops for
            // that frame.
            0
        }
    }
}
