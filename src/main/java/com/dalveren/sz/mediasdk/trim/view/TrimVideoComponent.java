/*
 * All the work happens in bindHost: with params, a host and an SSZBusinessVideoPlayer, it hands
 * the player the chosen left and right times as its play range. Every other callback is empty, so
 * later changes to the params reach the player only on another bind.
 */
package com.dalveren.sz.mediasdk.trim.view;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.player.controller.ControllerComponent;
import com.dalveren.sz.player.controller.ControllerHost;
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer;

/** Keeps the player to the kept span of a trimmed video; untrimmed (no params) it plays all. */
public class TrimVideoComponent implements ControllerComponent {
    private final TrimVideoParams trimVideoParams;

    public TrimVideoComponent(TrimVideoParams trimVideoParams) {
        this.trimVideoParams = trimVideoParams;
    }

    @Override
    public void bindHost(ControllerHost host) {
        // Any other player type, a null host or null params leaves the player's range untouched.
        if (trimVideoParams != null && host != null && host.player instanceof SSZBusinessVideoPlayer) {
            ((SSZBusinessVideoPlayer) host.player).setPlayRange(trimVideoParams.getChooseLeftTime(),
                    trimVideoParams.getChooseRightTime());
        }
    }

    @Override
    public void onLifecycleEvent(Lifecycle.Event event) {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
    }
}
