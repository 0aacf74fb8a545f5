package com.dalveren.sz.mediaeffect.core.strategy;

/**
 * The effect settings of a business (the camera page or the live page), made for its business id.
 */
public class EffectStrategy {
    public final String businessId;

    public EffectStrategy(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessId() {
        return businessId;
    }
}
