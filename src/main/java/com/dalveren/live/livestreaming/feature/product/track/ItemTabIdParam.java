package com.dalveren.live.livestreaming.feature.product.track;

import com.dalveren.live.livestreaming.util.LiveContextHolder;

import kotlin.jvm.functions.Function0;

/** Whether an event of the shown product's card carries the live tab's id: the room was opened from a live tab. */
public final class ItemTabIdParam implements Function0<Boolean> {
    public static final ItemTabIdParam INSTANCE = new ItemTabIdParam();

    private ItemTabIdParam() {
    }

    @Override
    public Boolean invoke() {
        return LiveContextHolder.getInstance().tabId != 0;
    }
}
