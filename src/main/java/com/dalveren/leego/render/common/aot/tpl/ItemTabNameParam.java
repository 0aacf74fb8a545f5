package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.live.livestreaming.util.LiveContextHolder;

import kotlin.jvm.functions.Function0;

/** Whether an event of the shown product's card carries the live tab's name: the room was opened from a live tab. */
public final class ItemTabNameParam implements Function0<Boolean> {
    public static final ItemTabNameParam INSTANCE = new ItemTabNameParam();

    private ItemTabNameParam() {
    }

    @Override
    public Boolean invoke() {
        return LiveContextHolder.getInstance().tabId != 0;
    }
}
