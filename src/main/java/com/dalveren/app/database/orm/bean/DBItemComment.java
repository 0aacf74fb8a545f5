/*
 * A plain bean with a getter and setter for each field; it links a comment id to the item it is on
 * and the user who wrote it.
 */
package com.dalveren.app.database.orm.bean;

/**
 * A stored comment on an item.
 */
public class DBItemComment {
    private long commentId;
    private long itemId;
    /**
     * This is an int, while commentId and itemId are long.
     */
    private int userId;
    private String comment;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
