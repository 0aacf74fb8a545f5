package com.dalveren.sz.mediaeffect.core.strategy;

/**
 * The effect settings of a business (the camera page or the live page), made for its business id.
 */
public class EffectStrategy {
    public final String businessId;
    /** The effect engine: the MMC engine, type 0. */
    public String engineName = com.dalveren.sz.mediaeffect.utils.EffectUtils.ENGINE_MMC;
    public int engineType = 0;
    public final EngineConfig engineConfig = new EngineConfig();

    /** The engine's settings: whether beauty runs on the MMC engine. */
    public static class EngineConfig {
        public boolean useMmcBeauty = true;

        public boolean isUseMmcBeauty() {
            return useMmcBeauty;
        }
    }

    public EffectStrategy(String businessId) {
        this.businessId = businessId;
    }

    public String getEngineName() {
        return engineName;
    }

    public int getEngineType() {
        return engineType;
    }

    public String getBusinessId() {
        return businessId;
    }
}
