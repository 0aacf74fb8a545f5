/*
 * Holds three chat message menu flags, copy, delete and reply, each true by default.
 */
package com.dalveren.app.ui.chat2.contextmenu.chatmessage;

public final class ChatMessageMenuOptions {
    public boolean canCopy = true;
    public boolean canDelete = true;
    public boolean canReply = true;
}
