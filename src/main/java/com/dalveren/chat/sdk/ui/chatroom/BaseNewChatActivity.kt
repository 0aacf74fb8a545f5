package com.dalveren.chat.sdk.ui.chatroom

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.br.R
import com.dalveren.chat.sdk.ui.base.BaseActivity
import com.dalveren.chat.sdk.ui.common.ChatActionBar
import com.dalveren.chat.sdk.ui.common.CommonBase

/**
 * A chat room of the new chat: the action bar with the subclass's buttons over the notices that
 * open the community rules and the scam warning's page. The subclass says which chat it shows.
 */
abstract class BaseNewChatActivity : BaseActivity() {
    abstract val bizId: Int

    abstract val convId: Long

    abstract val jumpMsgId: Long?

    abstract val highlightKeyword: String?

    abstract val redirectSource: Int

    abstract fun openCommunityRule()

    abstract fun openOrderPage()

    abstract fun getChatButtons(): List<ChatActionBar.Item>

    abstract fun openScamLearnMore()

    abstract fun onChatButtonClicked(id: String)

    override fun createCommonBase(): CommonBase? = null

    override fun createContentView(): View {
        val page = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        page.addView(ChatActionBar(this).apply { setItems(getChatButtons(), ::onChatButtonClicked) })
        page.addView(TextView(this).apply {
            setText(R.string.sp_community_rule)
            setOnClickListener { openCommunityRule() }
        })
        page.addView(TextView(this).apply {
            setText(R.string.chat_scam_learn_more)
            setOnClickListener { openScamLearnMore() }
        })
        return page
    }
}
