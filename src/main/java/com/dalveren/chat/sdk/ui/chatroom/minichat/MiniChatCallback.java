/*
 * Receives the chat id when a mini chat is selected or dismissed.
 */
package com.dalveren.chat.sdk.ui.chatroom.minichat;

public interface MiniChatCallback {
    void onSelected(String chatId);
    void onDismissed(String chatId);
}
