/*
 * Adapts a multi-media compose entity to the edit page's data adapter. Paths, required flags and
 * path updates go to the media at a given index of the entity's media list. Sound and volume
 * answers come from the entity's audio attribute, and sizes come from its first media, with
 * defaults when these are absent. Render entities are gathered from the entity's sub compositions,
 * and the filter prefers the media at the select index over the entity's own.
 */
package com.dalveren.sz.mediasdk.editpage.dataadapter;

import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity;
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity;
import com.dalveren.sz.mediasdk.player.SSZFilterInfo;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaRenderEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The multiple-edit page's model: each of its medias' files. A media copied into the draft box (a
 * compressed copy, say) can't be fetched again, so only those are required. The select index is the
 * media the page opens on; every media's file counts.
 */
public class ComposeDataAdapter extends EditPageDataAdapter {
    private final SSZEditPageComposeEntity entity;
    private final int selectIndex;

    public ComposeDataAdapter(SSZEditPageComposeEntity entity, int selectIndex) {
        this.entity = entity;
        this.selectIndex = selectIndex;
    }

    @Override
    public String getFromSource() {
        return entity.getFromSource();
    }

    @Override
    public List<String> getRetakeFilePaths() {
        // The list keeps the media order, so a path's position is the same index that
        // isRequiredFile and setResourcePath take.
        List<String> paths = new ArrayList<>();
        for (SSZEditPageMediaEntity media : entity.getMedias()) {
            paths.add(media.getPath());
        }
        return paths;
    }

    @Override
    public boolean isRequiredFile(int index) {
        // The index must lie within the media list, as in setResourcePath.
        return entity.getMedias().get(index).isNeedCopyToDraftBox();
    }

    @Override
    public void setResourcePath(int index, String path) {
        entity.getMedias().get(index).setPath(path);
    }

    @Override
    public Object getSourceData() {
        return entity;
    }

    @Override
    public boolean isMultipleMedia() {
        // A single media, or none, counts as a one-media model.
        return entity.getMedias().size() > 1;
    }

    @Override
    public List<MediaRenderEntity> getRenderEntities() {
        List<MediaRenderEntity> entities = new ArrayList<>();
        // A null sub list gives an empty result rather than null, and sub compositions without a
        // render entity are skipped.
        if (entity.getSubMultiMediaComposeEntity() != null) {
            for (SSZEditPageComposeEntity sub : entity.getSubMultiMediaComposeEntity()) {
                if (sub.getMediaRenderEntity() != null) {
                    entities.add(sub.getMediaRenderEntity());
                }
            }
        }
        return entities;
    }

    @Override
    public MediaRenderEntity getRenderEntity() {
        return entity.getMediaRenderEntity();
    }

    @Override
    public boolean isSoundEnabled() {
        // Without an audio attribute the defaults stand: sound on, voice effect 0, video sound
        // kept and both volumes 1.
        return entity.getAudioAttribute() == null || !entity.getAudioAttribute().isMute();
    }

    @Override
    public int getVoiceEffectType() {
        return entity.getAudioAttribute() == null ? 0 : entity.getAudioAttribute().getVoiceEffectType();
    }

    @Override
    public long getVideoDuration() {
        return entity.getVideoMillisecondDuration();
    }

    @Override
    public int getVideoWidth(String jobId) {
        List<SSZEditPageMediaEntity> medias = entity.getMedias();
        // Only the first media's size is reported; a null or empty list gives 0.
        return medias == null || medias.isEmpty() ? 0 : medias.get(0).getVideoWidth();
    }

    @Override
    public int getVideoHeight(String jobId) {
        List<SSZEditPageMediaEntity> medias = entity.getMedias();
        return medias == null || medias.isEmpty() ? 0 : medias.get(0).getVideoHeight();
    }

    /** The selected media's filter, else the whole model's. */
    @Override
    public SSZFilterInfo getFilter() {
        List<SSZEditPageMediaEntity> medias = entity.getMedias();
        // For example, with selectIndex 0 and a first media that has no filter, the entity's own
        // filter is returned; an index of -1 or one past the end falls back the same way.
        if (selectIndex >= 0 && selectIndex < medias.size() && medias.get(selectIndex) != null
                && medias.get(selectIndex).getFilterInfo() != null) {
            return medias.get(selectIndex).getFilterInfo();
        }
        return entity.getFilterInfo();
    }

    @Override
    public boolean hasVideoSound() {
        return entity.getAudioAttribute() == null || entity.getAudioAttribute().isKeepVideoSound();
    }

    @Override
    public float getVideoVolume() {
        return entity.getAudioAttribute() == null ? 1f : entity.getAudioAttribute().getOriginalVolume();
    }

    @Override
    public float getOverlayVolume() {
        return entity.getAudioAttribute() == null ? 1f : entity.getAudioAttribute().getDuetVolume();
    }
}
