package com.dalveren.sz.luckyvideo.share.data;

import com.google.gson.annotations.SerializedName;

/** What the page is told of a saved post: the post, the kind saved (0 images, 1 video), by whom and when (ms). */
public class SaveData {
    @SerializedName("postId")
    private String postId;

    @SerializedName("type")
    private int type;

    @SerializedName("username")
    private String username;

    @SerializedName("timestamp")
    private long timestamp;

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
