package com.dalveren.sz.mediasdk.magic;

/** The magic effect applied on the take page; released with the page. */
public final class SSZMagicEffectManager {
    private static final SSZMagicEffectManager INSTANCE = new SSZMagicEffectManager();

    public SSZMediaMagicEffectEntity currentEffect;

    public static SSZMagicEffectManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        currentEffect = null;
    }
}
