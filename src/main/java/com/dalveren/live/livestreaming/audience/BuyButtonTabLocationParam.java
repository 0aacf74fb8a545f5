package com.dalveren.live.livestreaming.audience;

import com.dalveren.live.livestreaming.util.LiveContextHolder;

import kotlin.jvm.functions.Function0;

/** Whether an event of the shown product's card carries the live tab's location: the room was opened from a live tab. */
public final class BuyButtonTabLocationParam implements Function0<Boolean> {
    public static final BuyButtonTabLocationParam INSTANCE = new BuyButtonTabLocationParam();

    private BuyButtonTabLocationParam() {
    }

    @Override
    public Boolean invoke() {
        return LiveContextHolder.getInstance().tabId != 0;
    }
}
