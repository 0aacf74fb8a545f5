/*
 * Bundles the view, text and background settings that the editor, the edit field and the renderer
 * read from one text effect. The text and view parts can be swapped through setters, while both
 * background lists are fixed when the object is built and can only be read back. An object made
 * with no arguments holds nothing until a caller sets it.
 */
package com.dalveren.sz.mediasdk.effecttext.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A text effect's configuration: its text and view settings, and its backgrounds, behind the whole text and
 * behind each line.
 */
public class EffectTextInnerConfig implements Serializable {
    private ArrayList<EffectTextInnerBgConfig> bgConfigs;
    private ArrayList<EffectTextInnerLineBgConfig> lineBgConfigs;
    private EffectTextInnerTextConfig textConfig;
    private EffectTextInnerViewConfig viewConfig;

    /**
     * Leaves all four parts null. The text config can be filled in later through its setter, but
     * the background lists stay null because they have no setters.
     */
    public EffectTextInnerConfig() {
    }

    public EffectTextInnerConfig(EffectTextInnerViewConfig viewConfig, EffectTextInnerTextConfig textConfig,
            ArrayList<EffectTextInnerBgConfig> bgConfigs, ArrayList<EffectTextInnerLineBgConfig> lineBgConfigs) {
        this.viewConfig = viewConfig;
        this.textConfig = textConfig;
        this.bgConfigs = bgConfigs;
        this.lineBgConfigs = lineBgConfigs;
    }

    public EffectTextInnerTextConfig getTextConfig() {
        return textConfig;
    }

    public void setTextConfig(EffectTextInnerTextConfig textConfig) {
        this.textConfig = textConfig;
    }

    public EffectTextInnerViewConfig getViewConfig() {
        return viewConfig;
    }

    public void setViewConfig(EffectTextInnerViewConfig viewConfig) {
        this.viewConfig = viewConfig;
    }

    /**
     * Returns the list held, not a copy. It is null when the config was built without lists, and
     * the code-made dynamic effect passes null here.
     */
    public ArrayList<EffectTextInnerBgConfig> getBgConfigs() {
        return bgConfigs;
    }

    /**
     * Returns the list held, not a copy. It is null for a config made with no arguments, which
     * callers treat as having no line backgrounds.
     */
    public ArrayList<EffectTextInnerLineBgConfig> getLineBgConfigs() {
        return lineBgConfigs;
    }
}
