/*
 * Shows a chat message's time, a sent icon and a spinning sending icon in one horizontal row;
 * updateStatus picks which of them appear from the message's direction and status. Every helper
 * looks up its child view in the inflated layout on each call, so it relies on the inflate done in
 * init. applyTheme separately sets the text color and icon images for own versus other messages.
 */
package com.dalveren.chat.sdk.ui.chatroom.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.br.R
import com.dalveren.chat.sdk.ChatSdk
import com.dalveren.chat.sdk.domain.model.ChatMessage2
import com.dalveren.chat.sdk.ui.util.UiUtils2

class ChatTimeAndStatusView(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {


    /**
     * One instance is shared by every show of the sending icon: it turns about the icon's center
     * once per second, eased by the decelerate curve, and repeats until cleared.
     */
    @JvmField
    val rotateAnimation: RotateAnimation =
        RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 1000
            interpolator = DecelerateInterpolator()
            repeatCount = Animation.INFINITE
        }

    init {
        inflate(context, R.layout.chat_sdk_chat_time_and_status_layout, this)
        orientation = HORIZONTAL
    }

    private fun setTime(epochSeconds: Int?) {
        // A null timestamp clears the text; otherwise the SDK time formatter renders the epoch
        // seconds.
        findViewById<TextView>(R.id.chat_time).text = if (epochSeconds == null) {
            ""
        } else {
            ChatSdk.component.config().countryCode()
            ChatSdk.chatSdkTimeFormatter.format(epochSeconds, "BR")
        }
    }

    private fun setChatSentIconVisibility(visibility: Int) {
        findViewById<ImageView>(R.id.icon_sent).visibility = visibility
    }

    fun setSendingIndicatorVisible(visible: Boolean) {
        val sendingIndicator = findViewById<ImageView>(R.id.icon_sending)
        sendingIndicator.visibility = if (visible) View.VISIBLE else View.GONE
        // Clearing the animation on hide stops the endlessly repeating rotation; showing attaches
        // the shared rotation again.
        if (!visible) {
            sendingIndicator.clearAnimation()
        } else {
            sendingIndicator.setAnimation(rotateAnimation)
        }
    }

    fun updateStatus(message: ChatMessage2) {
        when {
            // Incoming messages always show the time, hide the sent icon without reserving space,
            // and never show the spinner.
            message.isIncoming -> {
                setTime(message.timestamp)
                setChatSentIconVisibility(if (message.isIncoming) View.GONE else View.INVISIBLE)
                setSendingIndicatorVisible(false)
            }
            else -> {
                when (message.status) {
                    0 -> {
                        setTime(message.timestamp)
                        // A sent icon hidden by shouldHideSentIcon becomes INVISIBLE, so it still
                        // keeps its space in the row.
                        setChatSentIconVisibility(if (!message.shouldHideSentIcon()) View.VISIBLE else View.INVISIBLE)
                        setSendingIndicatorVisible(false)
                    }
                    2, 4, 7, 8 -> {
                        setTime(message.timestamp)
                        setChatSentIconVisibility(View.INVISIBLE)
                        setSendingIndicatorVisible(false)
                    }
                    // These statuses show the spinner, and the sent icon goes GONE so it takes up
                    // no space beside it.
                    1, 5, 6 -> {
                        setTime(message.timestamp)
                        setChatSentIconVisibility(View.GONE)
                        setSendingIndicatorVisible(true)
                    }
                    else -> {
                        // Any other status clears the time and shows neither icon.
                        setTime(null)
                        setChatSentIconVisibility(View.INVISIBLE)
                        setSendingIndicatorVisible(false)
                    }
                }

            }
        }

    }

    fun applyTheme(isMine: Boolean) {
        // Own messages get white time text and the other messages get black40; the icon images are
        // picked by the same flag.
        findViewById<TextView>(R.id.chat_time).setTextColor(UiUtils2.color(if (isMine) R.color.white else R.color.black40))
        findViewById<ImageView>(R.id.icon_sent).setImageResource(if (isMine) 2131231180 else 2131231179)

        val resource =  if (isMine) 2131231178 else 2131231177
        findViewById<ImageView>(R.id.icon_sending).setImageResource(resource)
    }
}
