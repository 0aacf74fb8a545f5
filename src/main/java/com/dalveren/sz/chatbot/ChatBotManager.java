package com.dalveren.sz.chatbot;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.dalveren.sz.chatbot.cache.ChatBotCacheManager;
import com.dalveren.sz.chatbot.entity.ChatLocalCacheEntity;
import com.dalveren.sz.chatbot.entity.SendDataResponseEntity;
import com.dalveren.sz.chatbot.network.ChatBotNetwork;
import com.dalveren.sz.chatbot.presenter.ChatBotPresenter;
import com.dalveren.sz.chatbot.util.EnvUtils;
import com.dalveren.sz.chatbot.view.ChatBubbleView;

/**
 * The chatbot's floating bubble for the process: its presenter, its session cache and whether the
 * close confirmation shows. The chatbot's server is outside the app, so its network sends nothing.
 */
public final class ChatBotManager implements ChatBubbleView.Callback {
    private static final ChatBotManager INSTANCE = new ChatBotManager();

    private final ChatBotCacheManager cacheManager = new ChatBotCacheManager();
    public ChatBotPresenter presenter = new ChatBotPresenter(new ChatBotNetwork(null));
    public boolean closeTipShowing;

    private ChatBotManager() {
    }

    public static ChatBotManager getInstance() {
        return INSTANCE;
    }

    public ChatBotCacheManager getCacheManager() {
        return cacheManager;
    }

    /**
     * Takes the chat data a page hands to the bubble (its session as JSON): it becomes the cached,
     * current session, and the bubble shows or hides as it says. No chat data is an error.
     */
    public SendDataResponseEntity sendData(String chatData) {
        Gson gson = new Gson();
        ChatLocalCacheEntity session = gson.fromJson(chatData, ChatLocalCacheEntity.class);
        if (session == null) {
            throw new IllegalArgumentException("no chat data");
        }
        cacheManager.save(EnvUtils.getCacheKey(), session);
        final ChatBotPresenter current = presenter;
        current.currentSessionKey = session.getSessionKey();
        new Handler(Looper.getMainLooper()).post(current::refreshBubble);
        SendDataResponseEntity response = new SendDataResponseEntity();
        response.setData(gson.toJsonTree(session).getAsJsonObject());
        return response;
    }
}
