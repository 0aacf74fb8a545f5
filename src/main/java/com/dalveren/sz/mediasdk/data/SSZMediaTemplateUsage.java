/*
 * Records which template a media was made with: its id, category and hashtags. It is a
 * Serializable holder, and every field is null until its setter is called.
 */
package com.dalveren.sz.mediasdk.data;

import com.dalveren.sz.mediasdk.template.SSZMediaTemplateCategory;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The template a media was made with.
 */
public class SSZMediaTemplateUsage implements Serializable {
    private String templateId;
    private SSZMediaTemplateCategory templateCategory;
    private ArrayList<String> hashTags;

    public SSZMediaTemplateCategory getTemplateCategory() {
        return templateCategory;
    }

    public void setTemplateCategory(SSZMediaTemplateCategory templateCategory) {
        this.templateCategory = templateCategory;
    }

    /** The template's hashtags, handed on to the post. */
    public ArrayList<String> getHashTags() {
        // Returns the held list itself, not a copy, so a caller that adds to it changes what this
        // usage holds.
        return hashTags;
    }

    public void setHashTags(ArrayList<String> hashTags) {
        this.hashTags = hashTags;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
