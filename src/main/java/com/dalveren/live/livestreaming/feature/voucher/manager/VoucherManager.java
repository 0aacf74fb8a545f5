package com.dalveren.live.livestreaming.feature.voucher.manager;

import java.util.HashSet;
import java.util.Set;

/** The vouchers the viewer claimed in the room, by promotion id; a room starts and ends with none. */
public final class VoucherManager {
    public static final VoucherManager INSTANCE = new VoucherManager();

    private final Set<Long> claimed = new HashSet<>();

    private VoucherManager() {
    }

    public synchronized void clear() {
        claimed.clear();
    }
}
