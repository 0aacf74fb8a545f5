/*
 * Stand-in for the player SDK's simple controller (the player engine is outside code): a controller
 * view with no controls of its own, laid over a player that plays by itself.
 */
package com.dalveren.sz.player.controller;

import android.content.Context;

public class SimpleVideoController extends ControllerView {
    public SimpleVideoController(Context context) {
        super(context);
    }
}
