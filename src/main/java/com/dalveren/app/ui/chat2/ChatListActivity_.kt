package com.dalveren.app.ui.chat2

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.ChatStore
import com.dalveren.app.ui.bizchat.NewBizChatActivity
import com.dalveren.br.R

/**
 * The chat list, which a biz chat opened from a push notification leaves to on back: the conversations that
 * the app's chat store holds, each opening its chat room.
 */
class ChatListActivity_ : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_list_activity)
        val chats = ChatStore(ShopeeApplication.getInstance()).getChats()
        val list = findViewById<ListView>(R.id.chat_list)
        list.emptyView = findViewById(R.id.chat_list_empty)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, chats.map {
            getString(if (it.isUnreplied) R.string.chat_list_conversation_unreplied else R.string.chat_list_conversation, it.userId)
        })
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(this, NewBizChatActivity::class.java).putExtra(NewBizChatActivity.EXTRA_CONV_ID, chats[position].convId))
        }
    }
}
