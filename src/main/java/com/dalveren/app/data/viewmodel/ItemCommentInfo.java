/*
 * A mutable holder filled through setters, one per field; it keeps the commenter's brief info
 * alongside their id.
 */
package com.dalveren.app.data.viewmodel;

/**
 * An item comment as a list shows it.
 */
public class ItemCommentInfo {
    private long commentId;
    private int userId;
    private int source;
    private UserBriefInfo user;
    /**
     * Because it is a CharSequence, it can carry styled text as well as a plain string.
     */
    private CharSequence displayString;

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setUser(UserBriefInfo user) {
        this.user = user;
    }

    public void setDisplayString(CharSequence displayString) {
        this.displayString = displayString;
    }
}
