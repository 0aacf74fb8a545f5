/*
 * Holds the beauty filter's three levels as mutable floats. The constructor sets all three, and
 * each setter replaces one. No value is clamped or checked against its range.
 */
package com.dalveren.sz.yasea.contract;

/** The beauty filter's levels (0 to 1): smoothing, brightness and whitening. */
public class SSZFilterParameter {
    private float beautyLevel;
    private float brightLevel;
    private float whiteLevel;

    public SSZFilterParameter(float beautyLevel, float brightLevel, float whiteLevel) {
        this.beautyLevel = beautyLevel;
        this.brightLevel = brightLevel;
        this.whiteLevel = whiteLevel;
    }

    public void setBeautyLevel(float level) {
        beautyLevel = level;
    }

    public void setBrightLevel(float level) {
        brightLevel = level;
    }

    public void setWhiteLevel(float level) {
        whiteLevel = level;
    }
}
