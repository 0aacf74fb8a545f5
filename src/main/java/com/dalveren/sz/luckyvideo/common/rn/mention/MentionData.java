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

    /** The name a mention shows after its "@": the video name, else the account's name. */
    @Override
    public String getName() {
        return TextUtils.isEmpty(videoName) ? shopeeName : videoName;
    }
}
