/*
 * Shows positive and negative feedback icons for one chat message and posts the user's choice as
 * an event. updateFeedbackDisplay stores the message and sets each icon's visibility and image
 * from its feedbackDisplayOption; the click listeners call sendFeedback, which posts
 * SEND_MESSAGE_FEEDBACK on the injected AppEventLogger only while the stored message is still
 * waiting for feedback. The view needs a context that is a HasComponent whose component is a
 * ChatComponent, since injection happens during construction.
 */
package com.dalveren.app.ui.chat.cell.feedback

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.garena.android.appkit.eventbus.EventWrapper
import com.dalveren.app.data.viewmodel.chat.ChatMessage
import com.dalveren.app.data.viewmodel.chat.feedback.ChatMessageFeedbackDisplay
import com.dalveren.app.data.viewmodel.chat.feedback.ChatMessageFeedbackType
import com.dalveren.app.data.viewmodel.chat.feedback.SendChatMessageFeedbackEvent
import com.dalveren.app.databinding.ChatMessageFeedbackLayoutBinding
import com.dalveren.app.ui.chat.ChatComponent
import com.dalveren.app.util.AppEventLogger
import com.dalveren.app.util.HasComponent
import com.dalveren.br.R

import javax.inject.Inject

class ChatMessageFeedbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = DEFAULT_VALUE
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Zero means no default style attribute is applied.
         */
        const val DEFAULT_VALUE = 0
    }

    private val positiveIconRes = R.drawable.ic_feedback_positive
    private val negativeIconRes = R.drawable.ic_feedback_negative

    private val positiveSelectedIconRes = R.drawable.ic_feedback_positive_selected
    private val negativeSelectedIconRes = R.drawable.ic_feedback_negative_selected

    @Inject
    lateinit var uiEventBus: AppEventLogger

    /**
     * Null until updateFeedbackDisplay runs, so a click before that posts nothing.
     */
    var chatMessage: ChatMessage? = null
    /**
     * Assigned only outside edit mode, so updateFeedbackDisplay must not be called in the layout
     * editor.
     */
    private lateinit var binding: ChatMessageFeedbackLayoutBinding


    init {
        if (!isInEditMode) {
            LayoutInflater.from(context).inflate(
                R.layout.chat_message_feedback_layout,
                this
            )

            // Binding runs after inflating into this view, so it finds the icons among this view's
            // children.
            binding = ChatMessageFeedbackLayoutBinding.bind(this)
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Both casts throw ClassCastException if the context is not a HasComponent or its
            // component is not a ChatComponent.
            val activityComp = context as HasComponent<*>
            val component = activityComp.component as ChatComponent
            // Fills uiEventBus, which sendFeedback needs before any click can post.
            component.inject(this)

            binding.ivFeedbackPositive.setOnClickListener {
                sendFeedback(ChatMessageFeedbackType.POSITIVE)
            }

            binding.ivFeedbackNegative.setOnClickListener {
                sendFeedback(ChatMessageFeedbackType.NEGATIVE)
            }
        }
    }

    fun updateFeedbackDisplay(message: ChatMessage) {
        chatMessage = message

        // Waiting shows both icons unselected; POSITIVE shows only the selected positive icon;
        // NEGATIVE shows only the selected negative icon; any other value hides both.
        when (message.feedbackDisplayOption) {
            ChatMessageFeedbackDisplay.WAITING_FOR_FEEDBACK.value -> {
                binding.ivFeedbackPositive.visibility = AppCompatImageView.VISIBLE
                binding.ivFeedbackNegative.visibility = AppCompatImageView.VISIBLE
                binding.ivFeedbackPositive.setImageResource(positiveIconRes)
                binding.ivFeedbackNegative.setImageResource(negativeIconRes)
            }
            ChatMessageFeedbackDisplay.POSITIVE.value -> {
                binding.ivFeedbackPositive.visibility = AppCompatImageView.VISIBLE
                binding.ivFeedbackNegative.visibility = AppCompatImageView.GONE
                binding.ivFeedbackPositive.setImageResource(positiveSelectedIconRes)
            }
            ChatMessageFeedbackDisplay.NEGATIVE.value -> {
                binding.ivFeedbackPositive.visibility = AppCompatImageView.GONE
                binding.ivFeedbackNegative.visibility = AppCompatImageView.VISIBLE
                binding.ivFeedbackNegative.setImageResource(negativeSelectedIconRes)
            }
            else -> {
                binding.ivFeedbackPositive.visibility = AppCompatImageView.GONE
                binding.ivFeedbackNegative.visibility = AppCompatImageView.GONE
            }
        }
    }

    fun sendFeedback(displayOption: ChatMessageFeedbackType) {
        chatMessage?.let {
            // Checks the stored message's state: after a redraw with POSITIVE, tapping the
            // still-visible positive icon posts nothing.
            if (chatMessage?.feedbackDisplayOption == ChatMessageFeedbackDisplay.WAITING_FOR_FEEDBACK.value) {
                // The event carries the stored message and the type chosen by whichever icon was
                // tapped.
                uiEventBus.post(
                    "SEND_MESSAGE_FEEDBACK",
                    EventWrapper(
                        SendChatMessageFeedbackEvent(
                            it,
                            displayOption
                        )
                    )
                )
            }
        }
    }
}
