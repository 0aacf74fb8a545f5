package com.google.android.play.core.assetpacks;

/**
 * Stand-in for an obfuscated class of the product's build (no published library holds this name): a media SDK
 * panel manager of the streamer's page (the magic panel's, the effect resources') that holds only its logic
 * bridge, {@code a}.
 */
public final class r0 {
    public Object a;

    public r0(Object logicBridge) {
        this.a = logicBridge;
    }
}
