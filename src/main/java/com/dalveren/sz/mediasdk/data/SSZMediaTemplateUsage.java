package com.dalveren.sz.mediasdk.data;

import java.io.Serializable;

/**
 * The template a media was made with.
 */
public class SSZMediaTemplateUsage implements Serializable {
    private String templateId;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
