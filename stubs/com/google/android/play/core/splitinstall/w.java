package com.google.android.play.core.splitinstall;

/**
 * Stand-in for an obfuscated class of the product's build (no published library holds this name): the streamer's
 * effect-compose panel manager, which holds its logic bridge, {@code b_4}.
 */
public final class w {
    public Object b_4;

    public w(Object logicBridge) {
        this.b_4 = logicBridge;
    }
}
