package com.dalveren.sz.luckyvideo.publishvideo.publish.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The creator's rights for a post: 3 adds products; the seller flag; sharing to friends (1 shown, 2 shown and on). */
@Keep
public class UserInfo2 {
    @SerializedName("rights_list")
    private List<Integer> rightsList;
    @SerializedName("is_seller")
    private Boolean seller;
    @SerializedName("share_friend_status")
    private Integer shareFriendStatus;

    public List<Integer> getRightsList() {
        return rightsList;
    }

    public Boolean isSeller() {
        return seller;
    }

    public Integer getShareFriendStatus() {
        return shareFriendStatus;
    }
}
