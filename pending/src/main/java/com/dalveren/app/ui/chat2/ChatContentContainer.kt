/*
 * Holds one chat message's content, limits its measured size to maximumWidth and maximumHeight,
 * and shows a context menu on long press. The constructor injects dependencies through the
 * activity's component. bindMessage stores the message and sender flag that the long-press
 * listener later hands to the menu, so binding should happen before a long press can occur.
 */
package com.dalveren.app.ui.chat2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalveren.app.data.viewmodel.chat.ChatMessage
import com.dalveren.app.ui.chat2.contextmenu.chatmessage.ChatMessageContextMenu
import com.dalveren.app.util.ActivityComponentHolder

// Container for chat message content that can cap its measured width and height
class ChatContentContainer(context: Context, attrs: AttributeSet?) :
        com.dalveren.app.ui.common.BaseLayout(context, attrs) {

    var message: ChatMessage? = null
    var isSender: Boolean = false
    var isHighlighted: Boolean = false
    /**
     * Expected to be filled by inject in init; the long-press listener reads it, and reading an
     * unset lateinit throws.
     */
    lateinit var contextMenu : ChatMessageContextMenu

    fun bindMessage(item: ChatMessage, isSender: Boolean, isHighlight: Boolean) {
        message = item
        this.isSender = isSender
        this.isHighlighted = isHighlight
    }

    /**
     * Zero or a negative value means no limit; a layout pass is requested only when the value
     * actually changes.
     */
    var maximumWidth: Int = 0
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    var maximumHeight: Int = 0
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var specWidth = widthMeasureSpec
        var specHeight = heightMeasureSpec

        val width = View.MeasureSpec.getSize(specWidth)
        // This only shrinks the spec and keeps its mode: with maximumWidth 300 and an AT_MOST 500
        // spec, the content is measured with AT_MOST 300, while a 200 spec passes through
        // unchanged.
        if (1 <= maximumWidth && maximumWidth < width) {
            specWidth = View.MeasureSpec.makeMeasureSpec(
                maximumWidth,
                View.MeasureSpec.getMode(specWidth)
            )
        }

        val height = View.MeasureSpec.getSize(specHeight)
        if (1 <= maximumHeight && maximumHeight < height) {
            specHeight = View.MeasureSpec.makeMeasureSpec(
                maximumHeight,
                View.MeasureSpec.getMode(specHeight)
            )
        }

        super.onMeasure(specWidth, specHeight)
    }

    override fun setMinimumHeight(minHeight: Int) {
        if (minimumHeight != minHeight) {
            super.setMinimumHeight(minHeight)
        }
    }

    override fun setMinimumWidth(minWidth: Int) {
        if (minimumWidth != minWidth) {
            super.setMinimumWidth(minWidth)
        }
    }

    interface Injector {
        fun inject(chatContentContainer: ChatContentContainer)
    }

    /**
     * A context that is not an ActivityComponentHolder, or whose component is not an Injector,
     * fails with ClassCastException during construction.
     */
    init {
        (context.let{ (it as ActivityComponentHolder)
                .component()} as Injector).inject(this)
        setOnLongClickListener {
            contextMenu.show(isSender, message)

            return@setOnLongClickListener true
        }
    }

}
