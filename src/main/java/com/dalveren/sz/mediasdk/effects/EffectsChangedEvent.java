package com.dalveren.sz.mediasdk.effects;

import java.util.ArrayList;

/** The transition effects a media keeps as the effect page closes, posted on the EventBus. */
public class EffectsChangedEvent {
    public final ArrayList<SSZTransitionEffectData> effectList;

    public EffectsChangedEvent(ArrayList<SSZTransitionEffectData> effectList) {
        this.effectList = effectList;
    }
}
