package com.dalveren.chat.sdk.ui.chatroom

import android.view.View
import android.widget.LinearLayout
import com.dalveren.br.R
import com.dalveren.chat.sdk.ui.base.BaseActivity
import com.dalveren.chat.sdk.ui.common.CommonBase

/**
 * A chat room screen: a vertical page with a separator over the chat, which the subclass makes in
 * onCreateChatView in the place of the stub. The subclass says which chat it shows and where the
 * room's back, customer chat and chat list lead.
 */
abstract class BaseChatActivity : BaseActivity() {
    private lateinit var page: LinearLayout

    /** Holds the chat's place in the page until the chat view takes it. */
    lateinit var chatViewStub: View

    /** The separator between the page's top and the chat. */
    var vpsep: View? = null

    abstract fun getBizId(): Int

    abstract fun getConvId(): Long

    abstract fun getOrderSn(): String?

    abstract fun getMessageId(): Long?

    abstract fun getEntryPoint(): Int

    abstract fun recordBack()

    abstract fun gotoCustomerChat()

    abstract fun gotoChatList()

    override fun createCommonBase(): CommonBase? = null

    override fun createContentView(): View {
        page = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        vpsep = View(this).apply { setBackgroundResource(R.color.chat_sdk_separator) }
        page.addView(vpsep, LinearLayout.LayoutParams.MATCH_PARENT, 1)
        onCreateChatView()
        return page
    }

    /** Puts the stub in the page under the separator; the base room shows it as its chat. */
    open fun onCreateChatView(): View {
        chatViewStub = View(this)
        page.addView(chatViewStub, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        return chatViewStub
    }
}
