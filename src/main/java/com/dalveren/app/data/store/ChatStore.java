package com.dalveren.app.data.store;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.viewmodel.chat.PinConversationInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The chats, by conversation partner: under "chat_" and the partner's user id, the conversation as JSON.
 */
public class ChatStore extends PrefsStore {
    private static final Gson GSON = new Gson();

    public ChatStore(ShopeeApplication app) {
        super(app, "chat_store");
    }

    public void clear(int userId) {
        prefs.edit().remove("chat_" + userId).apply();
    }

    /** The conversations held, by their partners' user ids. */
    public List<PinConversationInfo.ConversationInfo> getChats() {
        List<PinConversationInfo.ConversationInfo> chats = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith("chat_") && entry.getValue() instanceof String) {
                chats.add(GSON.fromJson((String) entry.getValue(), PinConversationInfo.ConversationInfo.class));
            }
        }
        chats.sort(Comparator.comparingLong(PinConversationInfo.ConversationInfo::getUserId));
        return chats;
    }
}
