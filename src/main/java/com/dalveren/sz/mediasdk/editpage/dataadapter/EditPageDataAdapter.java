package com.dalveren.sz.mediasdk.editpage.dataadapter;

import java.util.List;

/**
 * One view of the edit pages' models for the draft box: the media files a model needs, which of them
 * it can't do without, and where each one is found now.
 */
public abstract class EditPageDataAdapter {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public abstract String getFromSource();

    /** The media files of the model, by index. */
    public abstract List<String> getRetakeFilePaths();

    /** Files of the effects the model uses, fetched before its edit page opens; none by default. */
    public List<String> getEffectResourcePaths() {
        return null;
    }

    public boolean isRequiredFile(int index) {
        return true;
    }

    public abstract void setResourcePath(int index, String path);
}
