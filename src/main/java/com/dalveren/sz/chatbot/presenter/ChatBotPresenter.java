package com.dalveren.sz.chatbot.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.dalveren.sz.chatbot.ChatBotManager;
import com.dalveren.sz.chatbot.entity.ChatLocalCacheEntity;
import com.dalveren.sz.chatbot.network.ChatBotNetwork;
import com.dalveren.sz.chatbot.util.EnvUtils;
import com.dalveren.sz.chatbot.view.ChatBubbleView;

/**
 * Leads the floating chat bubble: the current session, read from the cache, says whether the
 * bubble shows.
 */
public final class ChatBotPresenter {
    /** A session the user closed. */
    private static final int STATUS_CLOSED = 50;

    /** The bubble's view while it is on screen. */
    public static final class ViewHolder {
        public ChatBubbleView view;
    }

    public final ChatBotNetwork network;
    public final ViewHolder viewHolder = new ViewHolder();
    public String currentSessionKey;
    public boolean bubbleShowing;

    public ChatBotPresenter(ChatBotNetwork network) {
        this.network = network;
    }

    /** The cached session, when it is the one of that key. */
    public ChatLocalCacheEntity getLocalCache(String sessionKey) {
        ChatLocalCacheEntity entity = ChatBotManager.getInstance().getCacheManager().get(EnvUtils.getCacheKey());
        if (entity == null || sessionKey == null || !sessionKey.equals(entity.getSessionKey())) {
            return null;
        }
        return entity;
    }

    /** Shows the bubble while the current session asks for it, and hides it otherwise. */
    public void refreshBubble() {
        ChatLocalCacheEntity entity = getLocalCache(currentSessionKey);
        bubbleShowing = entity != null && entity.getShow();
        if (viewHolder.view != null) {
            viewHolder.view.setVisibility(bubbleShowing ? View.VISIBLE : View.GONE);
        }
    }

    /** Takes the bubble off the screen. */
    public void close() {
        bubbleShowing = false;
        ChatBubbleView view = viewHolder.view;
        if (view != null) {
            view.setVisibility(View.GONE);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            viewHolder.view = null;
        }
    }

    /** A closed current session takes its bubble off the screen. */
    public void onSessionStatusChanged(String sessionId, int status) {
        ChatLocalCacheEntity entity = getLocalCache(currentSessionKey);
        if (status == STATUS_CLOSED && entity != null && sessionId != null && sessionId.equals(entity.getSessionId())) {
            close();
        }
    }
}
