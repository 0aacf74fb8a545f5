package com.dalveren.sz.mediasdk.live.pub.callback;

/**
 * What the live page tells its effect panel: the effect it has on (name, id, local path), and
 * hears when the panel clears the effects.
 */
public interface LivePanelCallback {
    void onEffectCleared();

    String getEffectName();

    String getEffectId();

    String getEffectPath();
}
