package com.dalveren.live.livestreaming.audience.flexbox;

/** A view that shows as a panel beside the room's column (one at a time). */
public interface PanelView {
}
