package com.dalveren.app.ui.chat.minichat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The mini chat window's header: the other user's username and display name (each hidden while
 * empty), a close and an unread button, whose clicks go to the callback.
 */
open class MiniChatHeaderView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    lateinit var tvUsername: AppCompatTextView
    lateinit var tvDisplayName: AppCompatTextView
    lateinit var tvClose: AppCompatTextView
    lateinit var tvUnread: AppCompatTextView

    var callback: Callback? = null

    var username: String = ""
        set(value) {
            field = value
            updateViews()
        }

    var displayName: String = ""
        set(value) {
            field = value
            updateViews()
        }

    open fun initViews() {
        tvDisplayName.visibility = View.GONE
    }

    /** Does nothing before the views are bound. */
    open fun updateViews() {
        if (!::tvUsername.isInitialized) return
        tvUsername.text = username
        tvUsername.visibility = if (username.isEmpty()) View.GONE else View.VISIBLE
        tvDisplayName.text = displayName
        tvDisplayName.visibility = if (displayName.isEmpty()) View.GONE else View.VISIBLE
    }

    fun onCloseClick() {
        callback?.onCloseClicked()
    }

    fun onUnreadClick() {
        callback?.onUnreadClicked()
    }

    interface Callback {
        fun onCloseClicked()
        fun onUnreadClicked()
    }
}
