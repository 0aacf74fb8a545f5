/*
 * Stand-in for an R8-renamed ExoPlayer class that the published exoplayer has under its own name:
 * the player's implementation, as far as its views read it: s_2 its looper, e() the playback state
 * (1 idle, 2 buffering, 3 ready, 4 ended), d() play-when-ready, f() whether an ad plays, F/h add and
 * remove a listener.
 */
package com.google.android.exoplayer2;

import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public class t0 implements p {
    public final Looper s_2;
    private final CopyOnWriteArrayList<d2.c> listeners = new CopyOnWriteArrayList<>();
    private int playbackState = 1;
    private boolean playWhenReady;

    public t0(Looper looper) {
        s_2 = looper;
    }

    public int e() {
        return playbackState;
    }

    public boolean d() {
        return playWhenReady;
    }

    public boolean f() {
        return false;
    }

    public void F(d2.c listener) {
        listeners.addIfAbsent(listener);
    }

    public void h(d2.c listener) {
        listeners.remove(listener);
    }
}
