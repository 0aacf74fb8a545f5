/*
 * Header bar for the mini chat that places a username and a display name side by side within the
 * screen width, less room reserved for the close and unread buttons. Setting username or
 * displayName re-runs layoutHeader, which sizes the username first and gives the display name
 * whatever width is left, hiding it when nothing remains. Clicks on the close and unread views are
 * forwarded to the optional callback.
 */
package com.dalveren.chat.sdk.ui.chatroom.minichat

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalveren.br.R
import com.dalveren.chat.sdk.databinding.ChatSdkMiniChatHeaderViewBinding
import com.dalveren.szconfigurationcenter.ConfigCenter
import kotlin.math.max

internal class MiniChatHeaderView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Inflated without attaching, then added as a child in init.
     */
    private val binding: ChatSdkMiniChatHeaderViewBinding =
        ChatSdkMiniChatHeaderViewBinding.inflate(LayoutInflater.from(context), this, false)

    private val textPaint = Paint().apply {
        textSize = ConfigCenter.getDimensionPixelSize(R.dimen.shp_typography_token_large_text_size).toFloat()
    }

    private val displayNameMargin: Int = ConfigCenter.getDimensionPixelSize(R.dimen.cpl_mini_chat_display_name_margin)

    /**
     * Starts at the full screen width. layoutHeader treats that value as not yet reduced and tries
     * to reduce it again.
     */
    private var availableWidth = ConfigCenter.getScreenWidth()

    var miniChatHeaderClickCallback: MiniChatHeaderCallback? = null

    var username: String = androidx.concurrent.futures.b.d(R.string.chat_sdk_user_name_placeholder, androidx.core.a.f('@'))
        set(value) {
            field = value
            layoutHeader()
        }
    var displayName: String = ""
        set(value) {
            field = value
            layoutHeader()
        }

    /**
     * Property initializers do not run the setters, so the first layout is done here explicitly.
     */
    init {
        addView(binding.root)
        // During init the buttons are usually not measured yet, so their widths can be 0 and leave
        // the full screen width.
        updateAvailableWidth()
        layoutHeader()
        // Consume clicks on the header itself
        setOnClickListener {
        }
        binding.tvClose.setOnClickListener {
            miniChatHeaderClickCallback?.onCloseClicked()
        }
        binding.tvUnread.setOnClickListener {
            miniChatHeaderClickCallback?.onUnreadClicked()
        }
    }

    private fun updateAvailableWidth() {
        // The wider button's width is reserved on both sides. For example, a screen of 1080 with
        // buttons 120 and 200 wide gives 1080 - 2*200 = 680.
        availableWidth = ConfigCenter.getScreenWidth() - 2*max(binding.tvClose.width, binding.tvUnread.width)
    }

    private fun layoutHeader() {
        // Retries the reduction while the button widths were still unknown on an earlier call.
        if (availableWidth == ConfigCenter.getScreenWidth()) updateAvailableWidth()
        if (username.isNotEmpty()) {
            val textBounds = Rect()
            textPaint.getTextBounds(username, 0, username.length, textBounds)
            val actualTextWidth = textPaint.measureText(username)
            if (actualTextWidth <= availableWidth) {
                with(binding.tvUsername) {
                    text = username
                    layoutParams = (layoutParams as? LayoutParams)?.apply {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    visibility = View.VISIBLE
                }
                // For example, 680 available, a username 300 wide and a margin of 16 leave 364 for
                // the display name.
                val displayNameWidth = availableWidth - actualTextWidth - displayNameMargin
                layoutDisplayName(displayNameWidth)
            } else {
                with(binding.tvUsername) {
                    text = username
                    layoutParams = (layoutParams as? LayoutParams)?.apply {
                        // A username wider than the space is capped at availableWidth, and the
                        // display name is hidden.
                        width = availableWidth.toInt()
                    }
                    visibility = View.VISIBLE
                }
                binding.tvDisplayName.visibility = View.GONE
            }
        } else {
            binding.tvUsername.visibility = View.GONE
            // Without a username, the display name gets the full available width.
            layoutDisplayName(availableWidth.toFloat())
        }
    }

    private fun layoutDisplayName(displayNameWidth: Float) {
        // A width of zero or less hides the name. For example, a username 670 wide in 680 with a
        // margin of 16 leaves -6.
        if (displayName.isNotEmpty() && displayNameWidth > DEFAULT_VALUE) {
            with(binding.tvDisplayName) {
                text = displayName
                layoutParams = (layoutParams as? LayoutParams)?.apply {
                    width = displayNameWidth.toInt()
                }
                visibility = View.VISIBLE
            }
        } else {
            binding.tvDisplayName.visibility = View.GONE
        }
    }

    /**
     * Receives header button clicks. It is optional, and clicks are dropped while no callback is
     * set.
     */
    interface MiniChatHeaderCallback {
        fun onCloseClicked()
        fun onUnreadClicked()
    }
}
