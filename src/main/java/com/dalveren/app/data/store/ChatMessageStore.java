/*
 * Drops one partner's messages by removing "messages_" plus the id; a null id removes
 * "messages_null".
 */
package com.dalveren.app.data.store;

import com.dalveren.app.application.ShopeeApplication;

/**
 * The chat messages kept per conversation partner.
 */
public class ChatMessageStore extends PrefsStore {
    public ChatMessageStore(ShopeeApplication app) {
        super(app, "chat_message_store");
    }

    public void clear(Integer userId) {
        prefs.edit().remove("messages_" + userId).apply();
    }
}
