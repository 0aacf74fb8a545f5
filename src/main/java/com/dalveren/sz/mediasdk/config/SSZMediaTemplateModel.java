package com.dalveren.sz.mediasdk.config;

import java.io.Serializable;
import java.util.List;

/**
 * The template a one-clip edit was made from: its id, how many media it takes, its package (url and md5) and its
 * hashtags.
 */
public class SSZMediaTemplateModel implements Serializable {
    private String templateId;
    private int mediaCount;
    private String fileUrl;
    private String fileMd5;
    private List<String> hashTags;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public List<String> getHashTags() {
        return hashTags;
    }

    public void setHashTags(List<String> hashTags) {
        this.hashTags = hashTags;
    }
}
