package com.dalveren.videorecorder.videoengine.renderable;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Several effects handed to the player at once; each is applied in turn.
 */
@Keep
public class RenderInfoGroup extends RenderInfo {
    public final List<RenderInfo> renderList;

    public RenderInfoGroup(List<RenderInfo> renderList) {
        super(0);
        this.renderList = renderList;
    }
}
