package com.dalveren.live.livestreaming.feature.voucher;

import com.dalveren.live.livestreaming.feature.voucher.data.entity.VoucherEntity;

import java.util.concurrent.ConcurrentHashMap;

/** The vouchers the room fetched, by promotion id; forgotten when the room closes. */
public final class VoucherCache {
    public static final ConcurrentHashMap<Long, VoucherEntity> cache = new ConcurrentHashMap<>();

    private VoucherCache() {
    }
}
