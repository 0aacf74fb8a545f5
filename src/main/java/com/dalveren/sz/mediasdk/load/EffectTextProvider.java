package com.dalveren.sz.mediasdk.load;

/**
 * The host's source of effect-text styles for a media job, set on the job by the caller that creates it; the
 * SDK's pages that load from it add its members.
 */
public interface EffectTextProvider {
    /** The styles, as a list of SSZMediaEffectTextModel, through the callback. */
    void loadEffectTexts(LoadCallback callback);
}
