package com.dalveren.sz.mediasdk.ui.view;

import android.content.Context;

import com.dalveren.sz.mediasdk.data.SSZMediaToolUsage;
import com.dalveren.sz.mediasdk.data.SSZTrimmerEntity;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * One entity per media, in order: its path, type, position and trim (when given). A template's
     * media last their slot's duration (when over 0), other media their own.
     */
    public void setMediaData(Context context, List<SSZLocalMedia> medias, List<SSZTrimmerEntity> trims,
                             long[] durations, boolean isTemplate) {
        mediaArrayList = new ArrayList<>();
        if (medias == null) {
            return;
        }
        for (int i = 0; i < medias.size(); i++) {
            SSZLocalMedia media = medias.get(i);
            MediaEditBottomBarEntity entity = new MediaEditBottomBarEntity();
            entity.setPath(media.getPath());
            entity.setPictureType(media.getPictureType());
            entity.setPosition(i);
            entity.setJobId(jobId);
            boolean slotDuration = isTemplate && durations != null && i < durations.length && durations[i] > 0;
            entity.setDuration(slotDuration ? durations[i] : media.getDuration());
            if (trims != null && i < trims.size()) {
                entity.setTrimmerEntity(trims.get(i));
            }
            mediaArrayList.add(entity);
        }
    }

    public String getJobId() {
        return jobId;
    }

    public String getFromSource() {
        return fromSource;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getStitchId() {
        return stitchId;
    }

    public SSZMediaToolUsage getMediaToolUsage() {
        return mediaToolUsage;
    }

    public ArrayList<MediaEditBottomBarEntity> getMediaArrayList() {
        return mediaArrayList;
    }

    public String getRouteSubPageName() {
        return routeSubPageName;
    }
}
