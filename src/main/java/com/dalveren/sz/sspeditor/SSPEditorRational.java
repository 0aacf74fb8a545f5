package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

/**
 * A ratio num/den as the Sargeras engine reports it (aspect ratios of a media stream).
 */
@Keep
public class SSPEditorRational {
    public int num = 0;

    public int den = 0;

    public boolean valid() {
        return den != 0;
    }

    public double value() {
        return (double) num / den;
    }
}
