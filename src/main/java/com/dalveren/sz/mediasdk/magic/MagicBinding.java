package com.dalveren.sz.mediasdk.magic;

/**
 * The magic effect now bound to the take page's tools.
 */
public class MagicBinding {
    public final SSZMediaMagicEffectEntity effectEntity;

    public MagicBinding(SSZMediaMagicEffectEntity effectEntity) {
        this.effectEntity = effectEntity;
    }
}
