package com.dalveren.videorecorder.videoengine.renderable;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The transitions between clips (type 8); entries are transitions or further groups.
 */
@Keep
public class TransitionGroupInfo extends RenderInfo {
    public final List<RenderInfo> transitionList;

    public TransitionGroupInfo(List<RenderInfo> transitionList) {
        super(8);
        this.transitionList = transitionList;
    }
}
