package com.dalveren.sz.chatbot.network.task;

/**
 * Tells the chatbot's server that the feedback of a session was asked for.
 */
public final class ShowFeedbackTask {
    private ShowFeedbackTask() {
    }

    public static final class Request {
        public final String sessionKey;

        public Request(String sessionKey) {
            this.sessionKey = sessionKey;
        }
    }
}
