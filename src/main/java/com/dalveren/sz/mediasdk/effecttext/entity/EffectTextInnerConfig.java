package com.dalveren.sz.mediasdk.effecttext.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A text effect's configuration: its backgrounds, behind the whole text and behind each line.
 */
public class EffectTextInnerConfig implements Serializable {
    private ArrayList<?> bgConfigs;
    private ArrayList<?> lineBgConfigs;

    public ArrayList<?> getBgConfigs() {
        return bgConfigs;
    }

    public ArrayList<?> getLineBgConfigs() {
        return lineBgConfigs;
    }
}
