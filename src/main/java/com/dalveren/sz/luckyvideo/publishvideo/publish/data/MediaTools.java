/*
 * Groups the tool records of one post as given: a list of cover tools, one camera usage, an array
 * of edit usages and a list of transition effects. All four start null and are written through
 * setters only.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.data;

import androidx.annotation.Keep;

import java.util.ArrayList;

/** The tools a post was made with: the cover's, the camera's, each edit's and the transitions. */
@Keep
public class MediaTools {
    private ArrayList<String> coverTools;
    private CameraToolUsage cameraToolUsage;
    private EditToolUsage[] editToolUsages;
    private ArrayList<String> transitionEffects;

    public void setCoverTools(ArrayList<String> coverTools) {
        this.coverTools = coverTools;
    }

    public void setCameraToolUsage(CameraToolUsage cameraToolUsage) {
        this.cameraToolUsage = cameraToolUsage;
    }

    /**
     * The array is stored by reference, so later writes to its slots show here.
     */
    public void setEditToolUsages(EditToolUsage[] editToolUsages) {
        this.editToolUsages = editToolUsages;
    }

    public void setTransitionEffects(ArrayList<String> transitionEffects) {
        this.transitionEffects = transitionEffects;
    }
}
