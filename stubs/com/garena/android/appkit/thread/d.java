package com.garena.android.appkit.thread;

/**
 * Stand-in for an obfuscated class of the product's build (no published library holds this name): the streamer's
 * beauty panel manager, made on the first show with its (unused here) download holder; {@code a_4} is its logic
 * bridge.
 */
public final class d {
    public Object a_4;

    public d(android.support.v4.media.a holder) {
    }
}
