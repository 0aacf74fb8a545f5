package com.dalveren.sz.mediasdk.effectcompose.callback;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface EffectComposeCallback {
}
