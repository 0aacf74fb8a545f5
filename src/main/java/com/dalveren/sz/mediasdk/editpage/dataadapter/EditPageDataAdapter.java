package com.dalveren.sz.mediasdk.editpage.dataadapter;

import com.dalveren.sz.mediasdk.editpage.entity.SSZBusinessPlayerConfig;
import com.dalveren.sz.mediasdk.player.SSZFilterInfo;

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

    /** The composition's transition effects (none when the source is no composition). */
    public java.util.ArrayList<com.dalveren.sz.mediasdk.effects.SSZTransitionEffectData> getTransitionEffectList() {
        Object source = getSourceData();
        if (source instanceof com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity) {
            return ((com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity) source).getTransitionEffectList();
        }
        return new java.util.ArrayList<>();
    }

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

    /** The length the sticker-duration page sets times over: the video's, from its start to its end. */
    public long getDuration() {
        return getVideoDuration();
    }

    public long getStartTime() {
        return 0;
    }

    public long getEndTime() {
        return getDuration();
    }

    /** The size of the job's first video (its frames' thumbnails are made at it); 0 when there is none. */
    public int getVideoWidth(String jobId) {
        return 0;
    }

    public int getVideoHeight(String jobId) {
        return 0;
    }

    /** The filter of the media the page shows; none by default. */
    public SSZFilterInfo getFilter() {
        return null;
    }

    public boolean isMuted() {
        return !isSoundEnabled();
    }

    /** Whether the video's own sound is kept. */
    public boolean hasVideoSound() {
        return true;
    }

    /** The video's own volume factor. */
    public float getVideoVolume() {
        return 1f;
    }

    /** The volume factor of a video played over the model's (a duet's). */
    public float getOverlayVolume() {
        return 1f;
    }

    /** The player setup the model asks for; none by default, so the page's own stands. */
    public SSZBusinessPlayerConfig getPlayConfig() {
        return null;
    }
}
