package com.dalveren.sz.luckyvideo.common.rn.mention;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user that can be mentioned, as the server and the recent mentions give it. type 0 and 1 are the
 * server's two kinds of users; 3, 4 and 5 are the mention list's section headers.
 */
public class MentionData implements Serializable, MentionEntity {
    @SerializedName("id")
    public long id;

    @SerializedName("userId")
    public long userId;

    @SerializedName("type")
    public int type;

    @SerializedName("videoName")
    public String videoName;

    @SerializedName("shopeeName")
    public String shopeeName;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("isVerified")
    public boolean verified;

    @SerializedName("videoNickname")
    public String videoNickname;

    /** The name of a mention that a React page added, and the page's own data for it. */
    @SerializedName("name")
    private String name;

    @SerializedName("extra")
    public String extra;

    /** The name a mention shows after its "@": the name a page gave, else the video name, else the account's name. */
    @Override
    public String getName() {
        if (!TextUtils.isEmpty(name)) return name;
        return TextUtils.isEmpty(videoName) ? shopeeName : videoName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
