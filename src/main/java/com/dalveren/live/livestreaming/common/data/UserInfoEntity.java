package com.dalveren.live.livestreaming.common.data;

/** A user of the live pages: the streamer of a room, with the shop that the viewers follow. */
public class UserInfoEntity {
    public long userId;
    public long shopId;
    public String nickname = "";
    public String portrait = "";

    public UserInfoEntity(long userId, long shopId, String nickname, String portrait) {
        this.userId = userId;
        this.shopId = shopId;
        this.nickname = nickname;
        this.portrait = portrait;
    }

    public long getUserId() {
        return userId;
    }

    public long getShopId() {
        return shopId;
    }
}
