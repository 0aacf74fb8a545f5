package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.live.livestreaming.util.LiveContextHolder;

import kotlin.jvm.functions.Function0;

/** Whether an event of the shown product's card carries the live tab's location: the room was opened from a live tab. */
public final class ArrowTabLocationParam implements Function0<Boolean> {
    public static final ArrowTabLocationParam INSTANCE = new ArrowTabLocationParam();

    private ArrowTabLocationParam() {
    }

    @Override
    public Boolean invoke() {
        return LiveContextHolder.getInstance().tabId != 0;
    }
}
