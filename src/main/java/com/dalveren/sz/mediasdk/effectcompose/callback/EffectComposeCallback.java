package com.dalveren.sz.mediasdk.effectcompose.callback;

/**
 * Hears the effect-compose panel: its clear control took every effect off.
 */
public interface EffectComposeCallback {
    void onEffectCleared();
}
