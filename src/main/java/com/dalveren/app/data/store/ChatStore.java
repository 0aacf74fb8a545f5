package com.dalveren.app.data.store;

import com.dalveren.app.application.ShopeeApplication;

/**
 * The chats, by conversation partner.
 */
public class ChatStore extends PrefsStore {
    public ChatStore(ShopeeApplication app) {
        super(app, "chat_store");
    }

    public void clear(int userId) {
        prefs.edit().remove("chat_" + userId).apply();
    }
}
