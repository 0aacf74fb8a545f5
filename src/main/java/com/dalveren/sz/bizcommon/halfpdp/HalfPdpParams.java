package com.dalveren.sz.bizcommon.halfpdp;

import java.util.HashMap;
import java.util.Map;

/**
 * The half product page's route parameters. B to E are the sheet's stages (top, middle, low,
 * bottom) as fractions of the screen's height; a stage that the route leaves out keeps the
 * container's own fraction.
 */
public class HalfPdpParams extends HashMap<String, Object> {
    private static final Map<String, Float> STAGES = new HashMap<>();

    static {
        STAGES.put("B", 0.15f);
        STAGES.put("C", 0.28f);
        STAGES.put("D", 0.54f);
        STAGES.put("E", 0.65f);
    }

    public float getFloat(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        Float stage = STAGES.get(key);
        return stage == null ? 0f : stage;
    }
}
