package com.dalveren.sz.player.api;

/** How a video player is set up: its engine type and whether its extra features are on. */
public class PlayerConfig {
    public int type;
    public boolean enabled;
}
