/*
 * Builds a yellow banner row for the chat list. `init` inflates the layout into this
 * ConstraintLayout and looks up the icon, close and text views, throwing NullPointerException with
 * the id name if any is missing, then wraps them in a ChatListBannerBinding. `setData` fills the
 * text and shows or hides the icon, and a tap on the close icon goes to whichever BannerListener
 * is set. The text view uses LinkMovementMethod so link spans in the banner text respond to taps.
 */
package com.dalveren.app.ui.chat2.chatlist.banner

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.e
import com.garena.android.appkit.tools.helper.DisplayHelper
import com.dalveren.app.databinding.ChatListBannerBinding
import com.dalveren.br.R

class ChatListBannerView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    /**
     * `visible` is fixed at true for every instance, so `setData` always shows the close icon.
     */
    class BannerData(val text: CharSequence, val iconRes: Int?) {
        val visible = true
    }

    interface BannerListener {
        fun onBannerClick()
    }

    val binding: ChatListBannerBinding
    /**
     * Stays null until assigned, either directly or through `setBannerListener`. Close taps before
     * that do nothing.
     */
    var listener: BannerListener? = null

    fun setData(data: BannerData) {
        binding.apply {
            tvContent.text = data.text
            // A null `iconRes` hides the icon with GONE so it takes no layout space. A non-null
            // one makes it visible and sets that drawable.
            data.iconRes?.let {
                ivBannerIcon.visibility = View.VISIBLE
                ivBannerIcon.setImageResource(it)
            } ?: run {
                ivBannerIcon.visibility = View.GONE
            }
            ivClose.visibility = if (data.visible) View.VISIBLE else View.GONE
        }
    }

    fun setBannerListener(listener: BannerListener) {
        this.listener = listener
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.chat_list_banner_layout, this)

        // Each lookup is cast to a nullable type so a missing view falls through to the elvis
        // branch and fails here during construction, naming the resource.
        val iconView = e.h(this, R.id.iv_banner_icon) as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    resources.getResourceName(R.id.iv_banner_icon)
                )
            )
        val closeView = e.h(this, R.id.iv_close) as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    resources.getResourceName(R.id.iv_close)
                )
            )
        val contentView = e.h(this, R.id.tv_content) as AppCompatTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    resources.getResourceName(R.id.tv_content)
                )
            )
        binding = ChatListBannerBinding(
            this,
            iconView,
            closeView,
            contentView
        )

        // Left, top and bottom use `DisplayHelper.spacing`, while the right side uses
        // `DisplayHelper.endSpacing`.
        setPadding(
            DisplayHelper.spacing,
            DisplayHelper.spacing,
            DisplayHelper.endSpacing,
            DisplayHelper.spacing
        )

        setBackgroundResource(R.color.yellow_banner)

        contentView.movementMethod = LinkMovementMethod.getInstance()

        closeView.setOnClickListener {
            listener?.onBannerClick()
        }
    }
}
