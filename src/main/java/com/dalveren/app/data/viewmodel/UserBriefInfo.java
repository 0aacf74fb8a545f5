package com.dalveren.app.data.viewmodel;

/**
 * The brief info of a user that chats and lists show.
 */
public class UserBriefInfo {
    private boolean isChatBlocked;

    public void setIsChatBlocked(Boolean isChatBlocked) {
        this.isChatBlocked = isChatBlocked != null && isChatBlocked;
    }

    public boolean isChatBlocked() {
        return isChatBlocked;
    }
}
