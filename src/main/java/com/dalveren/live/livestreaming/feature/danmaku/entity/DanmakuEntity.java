package com.dalveren.live.livestreaming.feature.danmaku.entity;

import androidx.annotation.Keep;

/** A line of the room's chat: what, and its kind (a product added to the cart, ...). */
@Keep
public class DanmakuEntity {
    public static final int TYPE_ADD_TO_CART = 1;

    public int type;
    public String content = "";
    public long itemId;
    public long shopId;
}
