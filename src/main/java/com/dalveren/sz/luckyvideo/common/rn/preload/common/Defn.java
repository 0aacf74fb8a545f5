/*
 * Enumerates four video definitions, each pairing a label with a resolution string; getResolution
 * returns the resolution, which here always equals the constant's name.
 */
package com.dalveren.sz.luckyvideo.common.rn.preload.common;

import androidx.annotation.Keep;

@Keep
public enum Defn {
    V540P("V540P", "V540P"),
    V480P("V480P", "V480P"),
    V720P("V720P", "V720P"),
    V1080P("V1080P", "V1080P"),
    ;

    private String defn;
    private String resolution;

    Defn(String defn, String resolution) {
        this.defn = defn;
        this.resolution = resolution;
    }

    public String getResolution() {
        return resolution;
    }
}
