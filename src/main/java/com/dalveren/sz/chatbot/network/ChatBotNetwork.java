package com.dalveren.sz.chatbot.network;

import com.dalveren.sz.mediaeffect.core.effect.renders.mmc.TaskCallback;

/**
 * The chatbot's link to its server. The server is outside this app: with no executor, no request
 * is sent.
 */
public final class ChatBotNetwork {
    /** Sends a request to the chatbot's server and hands the answer to the callback. */
    public interface Executor {
        void execute(Object request, TaskCallback callback);
    }

    public final Executor executor;

    public ChatBotNetwork(Executor executor) {
        this.executor = executor;
    }
}
