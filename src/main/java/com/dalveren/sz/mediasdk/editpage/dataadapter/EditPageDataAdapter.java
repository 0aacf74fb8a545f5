package com.dalveren.sz.mediasdk.editpage.dataadapter;

import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaRenderEntity;

import java.util.ArrayList;
import java.util.Collections;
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

    /** The model this adapter reads: the entity or the params it was made from. */
    public abstract Object getSourceData();

    public boolean isMultipleMedia() {
        return false;
    }

    /** The render entity of each media of a multiple-media model. */
    public List<MediaRenderEntity> getRenderEntities() {
        return Collections.emptyList();
    }

    /** The render entity of a one-media model. */
    public MediaRenderEntity getRenderEntity() {
        return null;
    }

    public boolean isEdited() {
        return false;
    }

    /** The stickers and texts put on the medias. */
    public int getEditCount() {
        List<MediaRenderEntity> entities = new ArrayList<>(getRenderEntities());
        entities.add(getRenderEntity());
        int count = 0;
        for (MediaRenderEntity entity : entities) {
            if (entity != null && entity.getStickerCompressEntityList() != null) {
                count += entity.getStickerCompressEntityList().size();
            }
        }
        return count;
    }

    public boolean isSoundEnabled() {
        return true;
    }

    public int getVoiceEffectType() {
        return 0;
    }

    /** The video's length in milliseconds. */
    public long getVideoDuration() {
        return 0;
    }
}
