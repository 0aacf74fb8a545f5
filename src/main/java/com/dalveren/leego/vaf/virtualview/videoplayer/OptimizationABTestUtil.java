/*
 * Reads one A/B experiment value as a bit mask and exposes two boolean flags taken from separate
 * bits of it. Each flag query fetches the raw string from the SDK's abTest module and parses it as
 * binary ("0b"), hex ("0x") or decimal. It then tests one bit, re-reading the value on every call
 * with no caching. Any lookup or parse failure gives a mask of 0, so both flags are false.
 */
package com.dalveren.leego.vaf.virtualview.videoplayer;

import com.alibaba.fastjson.parser.g;
import com.dalveren.sdk.ShopeeSdk;

import kotlin.text.StringsKt;

public final class OptimizationABTestUtil {
    public static final OptimizationABTestUtil INSTANCE;

    private static final String KEY_HP_LIVE_BANNER_OPTIMIZATION = "sv_hp_live_banner_optimization";
    private static final int USE_LIVE_SURFACE_VIEW = 1;
    private static final int DISABLE_CLEAR_LAST_IMG = 2;
    private static final String TAG = "OptimizationABTestUtil";

    /**
     * Any Throwable from the SDK lookup, not only exceptions, becomes null, so callers fall back
     * to the default mask.
     */
    private final String getExperimentValueForKey(String experimentKey) {
        String expValue;
        try {
            expValue = ShopeeSdk.modules.abTest.getValue(experimentKey);
        } catch (Throwable e) {
            expValue = null;
        }
        return expValue;
    }

    private final Integer parseNumberWithPrefix(String value) {
        Integer result;
        try {
            // Prefixes match case-insensitively, so "0B101" gives 5 and "0XFF" gives 255. A bare
            // "0x" leaves an empty string, parseInt throws, and the result is null.
            boolean hasPrefix = StringsKt.startsWith(value, "0b", true);
            if (hasPrefix) {
                String digits = value.substring(2);
                // radix check
                g.a(2);
                result = Integer.parseInt(digits, 2);
            } else {
                hasPrefix = StringsKt.startsWith(value, "0x", true);
                if (hasPrefix) {
                    String digits = value.substring(2);
                    // radix check
                    g.a(16);
                    result = Integer.parseInt(digits, 16);
                } else {
                    result = Integer.parseInt(value);
                }
            }
        } catch (Exception e) {
            // Out-of-range input such as "0x80000000" also throws and ends up here as null.
            printStackTrace(e);
            result = null;
        }
        return result;
    }

    private final int getHpLiveBannerOptimization() {
        String exp = this.getExperimentValueForKey("sv_hp_live_banner_optimization");
        if (exp != null) {
            Integer value = this.parseNumberWithPrefix(exp);
            if (value != null) {
                return value;
            }
        }

        return 0;
    }

    public final boolean isUseLiveSurfaceView() {
        // Bit 0 of the mask. A mask of 3 ("0b11") turns on both flags, 2 turns on only the flag
        // below, and a negative value such as "-1" sets every bit.
        return (this.getHpLiveBannerOptimization() & 1) != 0;
    }

    public final boolean isDisableClearLastImg() {
        return (this.getHpLiveBannerOptimization() & 2) != 0;
    }

    // Stack traces are deliberately suppressed.
    public static void printStackTrace(Exception e) {
    }

    private OptimizationABTestUtil() {
    }

    static {
        INSTANCE = new OptimizationABTestUtil();
    }
}
