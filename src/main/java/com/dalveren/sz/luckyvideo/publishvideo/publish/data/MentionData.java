package com.dalveren.sz.luckyvideo.publishvideo.publish.data;

import androidx.annotation.Keep;

/** A user mentioned in a post's caption: who, and where the mention stands (start and length). */
@Keep
public class MentionData {
    private final long userId;
    private final String username;
    private final int start;
    private final int length;

    public MentionData(long userId, String username, int start, int length) {
        this.userId = userId;
        this.username = username;
        this.start = start;
        this.length = length;
    }

    public long getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return username;
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }
}
