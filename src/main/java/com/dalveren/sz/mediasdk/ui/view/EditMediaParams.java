package com.dalveren.sz.mediasdk.ui.view;

import com.dalveren.sz.mediasdk.data.SSZMediaToolUsage;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the one-media edit page opens with: the job, its medias, the duration limits and the tools
 * and stitch they were made with.
 */
public class EditMediaParams implements Serializable {
    public String jobId;
    public String fromSource;
    public String templateId;
    public String stitchId;
    public int minDuration;
    public int maxDuration;
    public int processType;
    public SSZMediaToolUsage mediaToolUsage;
    public String routeSubPageName;
    public ArrayList<MediaEditBottomBarEntity> mediaArrayList = new ArrayList<>();
}
