package com.dalveren.live.livestreaming.audience.luckydraw;

import com.dalveren.live.livestreaming.util.LiveContextHolder;

import kotlin.jvm.functions.Function0;

/** Whether an event of the shown product's card carries the live tab's name: the room was opened from a live tab. */
public final class BuyButtonTabNameParam implements Function0<Boolean> {
    public static final BuyButtonTabNameParam INSTANCE = new BuyButtonTabNameParam();

    private BuyButtonTabNameParam() {
    }

    @Override
    public Boolean invoke() {
        return LiveContextHolder.getInstance().tabId != 0;
    }
}
