package com.dalveren.sz.chatbot.cache;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dalveren.sz.chatbot.entity.ChatLocalCacheEntity;
import com.dalveren.sz.chatbotbase.ChatBotBaseContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the chatbot's sessions on the device as JSON under their keys; a session read once is
 * kept in memory, so its changes are seen by every reader before it is saved again.
 */
public final class ChatBotCacheManager {
    private final Map<String, ChatLocalCacheEntity> memory = new HashMap<>();
    private final Gson gson = new Gson();

    private SharedPreferences preferences() {
        return ChatBotBaseContext.app.getSharedPreferences("chatbot_cache", 0);
    }

    public synchronized ChatLocalCacheEntity get(String key) {
        if (!memory.containsKey(key)) {
            String json = preferences().getString(key, null);
            memory.put(key, json == null ? null : gson.fromJson(json, ChatLocalCacheEntity.class));
        }
        return memory.get(key);
    }

    public synchronized void save(String key, ChatLocalCacheEntity entity) {
        memory.put(key, entity);
        preferences().edit().putString(key, gson.toJson(entity)).apply();
    }
}
