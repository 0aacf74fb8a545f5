/*
 * Stand-in for the player SDK's controller component (the player engine is outside code): one part
 * of a controller view that hears the player's host, events and lifecycle.
 */
package com.dalveren.sz.player.controller;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

public interface ControllerComponent {
    void bindHost(ControllerHost host);

    void onLifecycleEvent(Lifecycle.Event event);

    void onRelease();

    void onBufferingStart();

    void onPlayEvent(int event, Bundle bundle);
}
