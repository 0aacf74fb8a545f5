package com.dalveren.app.network.request;

/**
 * A request to clear the chat with a user.
 */
public class ClearChatMsgRequest {
    private final int userId;

    public ClearChatMsgRequest(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }
}
