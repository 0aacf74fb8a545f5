/*
 * Adapts one media entity to the edit page's data adapter. Because there is a single file, every
 * path read and write goes to that entity, and the entity itself is the source data.
 */
package com.dalveren.sz.mediasdk.editpage.dataadapter;

import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;

import java.util.Collections;
import java.util.List;

/**
 * The one-media editor's model: its one media file.
 */
public class BottomBarDataAdapter extends EditPageDataAdapter {
    private final MediaEditBottomBarEntity entity;

    public BottomBarDataAdapter(MediaEditBottomBarEntity entity) {
        this.entity = entity;
    }

    @Override
    public String getFromSource() {
        return entity.getFromSource();
    }

    @Override
    public List<String> getRetakeFilePaths() {
        return Collections.singletonList(entity.getPath());
    }

    @Override
    public void setResourcePath(int index, String path) {
        // The index is not read, since the entity holds the only path.
        entity.setPath(path);
    }

    @Override
    public Object getSourceData() {
        return entity;
    }
}
