package com.dalveren.sz.mediasdk.config;

import java.io.Serializable;

/**
 * The template a one-clip edit was made from.
 */
public class SSZMediaTemplateModel implements Serializable {
    private String templateId;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
