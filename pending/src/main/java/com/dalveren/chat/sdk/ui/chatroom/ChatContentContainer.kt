/*
 * A chat view that caps its measured width and height at adjustable maximums, installs a
 * long-click handler and keeps the message it shows. Injection in init casts the context to
 * ChatSdkActivityHost, so any other context throws at construction. Changing a maximum requests a
 * new layout, and onMeasure then shrinks the incoming spec sizes before delegating to the parent
 * class.
 */
package com.dalveren.chat.sdk.ui.chatroom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalveren.chat.sdk.di.ChatSdkActivityComponent
import com.dalveren.chat.sdk.di.ChatSdkActivityHost
import com.dalveren.chat.sdk.domain.model.ChatMessage2
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ChatContextMenu
import com.dalveren.chat.sdk.ui.common.BaseChatView
import javax.inject.Inject

class ChatContentContainer(context: Context, attrs: AttributeSet?) : BaseChatView(context, attrs) {
    companion object {
        /**
         * Zero means no cap, because onMeasure ignores maximums below 1.
         */
        const val INITIAL_SIZE = 0
    }

    var message: ChatMessage2? = null
        private set

    private var maxWidth: Int
    private var maxHeight: Int

    @Inject
    lateinit var contextMenu: ChatContextMenu

    init {
        (context as ChatSdkActivityHost).component<ChatSdkActivityComponent>().inject(this)

        maxWidth = INITIAL_SIZE
        maxHeight = INITIAL_SIZE

        setOnLongClickListener(ChatContentLongClickListener(this))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWSize = maxWidth.toInt()
        var widthSpec = widthMeasureSpec
        val w = View.MeasureSpec.getSize(widthMeasureSpec)
        // A cap applies only when it is positive and smaller than the offered size, and the
        // original mode is kept; for example, maximum 300 against size 500 gives size 300, while
        // maximum 600 or 0 leaves the spec unchanged.
        if (maxWSize in 1..(w - 1)) {
            val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
            widthSpec = View.MeasureSpec.makeMeasureSpec(maxWSize, widthMode)
        }

        val maxHSize = maxHeight.toInt()
        var heightSpec = heightMeasureSpec
        val h = View.MeasureSpec.getSize(heightMeasureSpec)
        if (maxHSize in 1..(h - 1)) {
            val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
            heightSpec = View.MeasureSpec.makeMeasureSpec(maxHSize, heightMode)
        }
        super.onMeasure(widthSpec, heightSpec)
    }

    fun setMaximumHeight(maxHeight: Int) {
        // Skipping equal values avoids a needless layout pass.
        if (this.maxHeight != maxHeight) {
            this.maxHeight = maxHeight
            requestLayout()
        }
    }

    fun setMaximumWidth(maxWidth: Int) {
        if (this.maxWidth != maxWidth) {
            this.maxWidth = maxWidth
            requestLayout()
        }
    }

    override fun setMinimumHeight(minHeight: Int) {
        // The parent is only called when the value differs.
        if (minimumHeight != minHeight) {
            super.setMinimumHeight(minHeight)
        }
    }

    override fun setMinimumWidth(minWidth: Int) {
        if (minimumWidth != minWidth) {
            super.setMinimumWidth(minWidth)
        }
    }

    /**
     * The message is stored without triggering layout or redraw.
     */
    fun setData(message: ChatMessage2) {
        this.message = message
    }
}
