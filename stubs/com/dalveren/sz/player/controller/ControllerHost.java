/*
 * Stand-in for the player SDK's controller host (the player engine is outside code): the player that
 * the components of one controller view control.
 */
package com.dalveren.sz.player.controller;

import com.dalveren.sz.player.business.BaseBusinessVideoPlayer;

public class ControllerHost {
    public final BaseBusinessVideoPlayer<?> player;

    public ControllerHost(BaseBusinessVideoPlayer<?> player) {
        this.player = player;
    }
}
