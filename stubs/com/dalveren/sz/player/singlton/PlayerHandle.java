/*
 * Stand-in for the player SDK's shared player handle (the player engine is outside code): one engine
 * view per tag, shared by the business players that observe it; one of them is attached at a time.
 */
package com.dalveren.sz.player.singlton;

import com.dalveren.sz.player.base.BaseVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PlayerHandle {
    public final String id;
    public final BaseVideoView player;
    public final List<WeakReference<PlaybackControl>> observers = new ArrayList<>();
    private PlaybackControl attached;
    private final Map<PlaybackControl, Boolean> playingStates = new WeakHashMap<>();

    public PlayerHandle(String id, BaseVideoView player) {
        this.id = id;
        this.player = player;
    }

    public String getPlayerId() {
        return id;
    }

    public boolean isAttached(PlaybackControl control) {
        return control != null && attached == control;
    }

    public void attach(PlaybackControl control) {
        attached = control;
        boolean observed = false;
        for (WeakReference<PlaybackControl> ref : observers) {
            if (ref.get() == control) observed = true;
        }
        if (!observed) observers.add(new WeakReference<>(control));
    }

    public void detach() {
        attached = null;
    }

    /** The engine keeps each control's wish to play; nothing in the stand-in plays from it. */
    public void updatePlayingState(PlaybackControl control, boolean playing) {
        playingStates.put(control, playing);
    }

    public Object invoke(PlaybackControl control, int methodId, Object... args) {
        return isAttached(control) ? player.exeCommand(methodId, args) : null;
    }
}
