package com.dalveren.sz.mediasdk.effecttext.entity;

import java.io.Serializable;

/**
 * The effect of a text, as its configuration says.
 */
public class EffectTextEntity implements Serializable {
    private final String path;
    private EffectTextInnerConfig config;
    private EffectTextDynamicConfig dynamicConfig;
    private String zipUrl;
    private String md5;

    /**
     * @param path the folder of the effect's resources, or null for an effect made in code
     */
    public EffectTextEntity(String path) {
        this.path = path;
    }

    /** The effect's id: its resource folder, or null for an effect made in code. */
    public String getId() {
        return path;
    }

    /** The URL of the effect's resource zip, when it comes from the server. */
    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    /** The MD5 of the effect's resource zip. */
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public EffectTextInnerConfig getConfig() {
        return config;
    }

    public void setConfig(EffectTextInnerConfig config) {
        this.config = config;
    }

    public EffectTextDynamicConfig getOrCreateDynamicConfig() {
        if (dynamicConfig == null) {
            dynamicConfig = new EffectTextDynamicConfig();
        }
        return dynamicConfig;
    }
}
