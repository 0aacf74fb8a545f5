/*
 * Plain holder of the item bag page's inputs, with public mutable fields and no logic. Callers set
 * what they have, and every other field keeps its Java default: 0, false, or null for the strings
 * and the two JsonObject fields.
 */
package com.dalveren.live.livestreaming.route.param;

import com.google.gson.JsonObject;

/** The item bag page's parameters, sent to it as JSON. */
public class ItemBagParam {
    public long sessionId;
    public long uid;
    public int itemCount;
    public long itemId;
    public String itemImage;
    public String itemName;
    public boolean isPortrait;
    public boolean isAudience;
    public String voucherId;
    public int mode;
    public long shopId;
    public String voucherCode;
    public long promotionId;
    public String sourcePage;
    public int sourceType;
    public JsonObject extraInfo;
    public long streamerId;
    public String accountType;
    public String traceId;
    public String recommendInfo;
    public long auctionId;
    public long pollingId;
    public long luckyDrawId;
    public long highlightItemId;
    public JsonObject trackingData;
    public String referrer;
}
