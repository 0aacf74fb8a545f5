package com.dalveren.live.livestreaming.feature.im.entity;

import androidx.annotation.Keep;

import com.dalveren.sdk.bean.BaseBean;

/** The auction a room's message shows: its item's title, starting price, picture and rule. */
@Keep
public class ShowAuctionMsg extends BaseBean {
    public String title;
    public String price;
    public String image;
    public String rule_wording;
}
