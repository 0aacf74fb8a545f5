package com.dalveren.live.livestreaming.anchor.voucher.showmanager.entity;

import androidx.annotation.Keep;

import com.dalveren.live.livestreaming.feature.danmaku.entity.VoucherEntity;
import com.dalveren.sdk.bean.BaseBean;

/** A voucher of the streamer's voucher list, with the id it is shown under. */
@Keep
public class VoucherListItem extends BaseBean {
    public String id;
    public VoucherEntity voucher;
}
