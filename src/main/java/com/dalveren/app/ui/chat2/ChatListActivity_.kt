package com.dalveren.app.ui.chat2

import androidx.appcompat.app.AppCompatActivity

/**
 * The chat list screen that a biz chat opened from a push notification leaves to on back; the list
 * itself is not in the tree, so the screen opens empty.
 */
class ChatListActivity_ : AppCompatActivity()
