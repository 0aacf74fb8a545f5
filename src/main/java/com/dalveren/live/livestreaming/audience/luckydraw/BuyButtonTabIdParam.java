package com.dalveren.live.livestreaming.audience.luckydraw;

import com.dalveren.live.livestreaming.util.LiveContextHolder;

import kotlin.jvm.functions.Function0;

/** Whether an event of the shown product's card carries the live tab's id: the room was opened from a live tab. */
public final class BuyButtonTabIdParam implements Function0<Boolean> {
    public static final BuyButtonTabIdParam INSTANCE = new BuyButtonTabIdParam();

    private BuyButtonTabIdParam() {
    }

    @Override
    public Boolean invoke() {
        return LiveContextHolder.getInstance().tabId != 0;
    }
}
