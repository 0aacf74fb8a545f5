package com.dalveren.sz.mediasdk.load;

import com.dalveren.sz.mediasdk.data.SSZTransitionEffectModel;
import com.dalveren.sz.mediasdk.effects.SSZTransitionEffectTable;

import java.util.List;

/**
 * The host's source of effects for a media job, set on the job by the caller that creates it; the
 * SDK's pages that load from it add its members.
 */
public interface EffectsProvider {

    /** Hears the effect tabs of one load, on any thread. */
    interface EffectTabCallback {
        void onSuccess(List<SSZTransitionEffectTable> tabs);

        void onFailure();
    }

    /** Hears one tab's effects, on any thread. */
    interface EffectListCallback {
        void onSuccess(List<SSZTransitionEffectModel> effects);

        void onFailure();
    }

    /** Loads the effect tabs of a kind of effect page (its effect type). */
    void loadEffectTabs(String jobId, int effectType, EffectTabCallback callback);

    /** Loads the effects of one tab. */
    void loadEffects(String jobId, int effectType, String tabId, EffectListCallback callback);
}
