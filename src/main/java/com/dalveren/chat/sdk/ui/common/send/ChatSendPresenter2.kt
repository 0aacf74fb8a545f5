/*
 * Presenter that is also the TextWatcher for the send input, and only afterTextChanged does any
 * work. After each edit it shows the send button only for non-blank text. It puts the sticker
 * button at the bottom when the input spans several lines and centres it otherwise. The view's
 * pendingSendVisible flag holds the last gravity applied, so layout params are reassigned only
 * when the line state flips.
 */
package com.dalveren.chat.sdk.ui.common.send

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.widget.LinearLayout

import com.dalveren.chat.sdk.di.eventbus.UiEventBus
import com.dalveren.chat.sdk.ui.base.BaseCoroutinePresenter

class ChatSendPresenter2(@JvmField val uiEventBus: UiEventBus) :
    BaseCoroutinePresenter<ChatSendView2>(), TextWatcher {

    override fun onViewBound() {

    }

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, i: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        // Whitespace-only input counts as empty, for example "  " trims to "" and hides the send
        // button.
        val text = s.toString().trim()
        val isEmpty = TextUtils.isEmpty(text)
        // With no bound view the edit is ignored.
        view?.run {
            setButtonSendVisible(!isEmpty)

            // Once the input wraps onto several lines, the sticker button sticks to the bottom.
            val pendingSendVisible = editText.lineCount > 1
            if (this.pendingSendVisible != pendingSendVisible) {
                val layoutParams = stickerButton.layoutParams as LinearLayout.LayoutParams
                layoutParams.gravity = if (pendingSendVisible) Gravity.BOTTOM else Gravity.CENTER_VERTICAL
                stickerButton.layoutParams = layoutParams

                this.pendingSendVisible = pendingSendVisible
            }
        }
    }
}
