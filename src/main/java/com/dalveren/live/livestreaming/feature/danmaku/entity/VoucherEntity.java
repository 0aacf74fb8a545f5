package com.dalveren.live.livestreaming.feature.danmaku.entity;

import androidx.annotation.Keep;

import com.dalveren.sdk.bean.BaseBean;

/** A voucher the streamer shows in the room: its promotion, code and shop (0 for a platform voucher). */
@Keep
public class VoucherEntity extends BaseBean {
    private long promotion_id;
    private String voucher_code;
    private long shop_id;

    public long getPromotion_id() {
        return promotion_id;
    }

    public String getVoucher_code() {
        return voucher_code;
    }

    public long getShop_id() {
        return shop_id;
    }
}
