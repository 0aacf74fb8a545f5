package com.dalveren.sz.mediasdk.effecttext.entity;

import java.io.Serializable;

/**
 * The effect of a text, as its configuration says.
 */
public class EffectTextEntity implements Serializable {
    private EffectTextInnerConfig config;

    public EffectTextInnerConfig getConfig() {
        return config;
    }
}
