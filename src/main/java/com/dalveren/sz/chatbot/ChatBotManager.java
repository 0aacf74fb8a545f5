package com.dalveren.sz.chatbot;

import com.dalveren.sz.chatbot.cache.ChatBotCacheManager;
import com.dalveren.sz.chatbot.network.ChatBotNetwork;
import com.dalveren.sz.chatbot.presenter.ChatBotPresenter;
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
}
