package com.dalveren.sz.mediasdk.editpage;

import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity;
import com.dalveren.sz.mediasdk.function.detect.task.DetectTask;
import com.dalveren.sz.mediasdk.imageedit.EditImageProcessor;
import com.dalveren.sz.mediasdk.ui.view.edit.MediaPickLayerMsg;
import com.dalveren.sz.mediasdk.ui.view.edit.duration.StickerDurationState;

import java.util.HashMap;
import java.util.List;
import com.dalveren.sz.mediasdk.template.oneclip.SSZTemplateOneClipParams;

import java.util.concurrent.ConcurrentHashMap;

/**
 * What the edit pages share per media job: the effect resource files a job's model uses, the compose
 * entity being edited and the video size it renders at.
 */
public final class EditPageManager {
    private static final EditPageManager INSTANCE = new EditPageManager();

    private final ConcurrentHashMap<String, List<String>> resourcePaths = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, SSZEditPageComposeEntity> composeEntities = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, int[]> videoSizes = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, EditImageProcessor> imageProcessors = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, StickerDurationState> durationStates = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, SSZTemplateOneClipParams> templateParams = new ConcurrentHashMap<>();

    /** Each job's detection tasks, by media index. */
    public final HashMap<String, HashMap<Integer, DetectTask>> detectTaskMap = new HashMap<>();

    /** Each job's sticker layer layout (size and margins of the sticker container in the UI area). */
    public final HashMap<String, MediaPickLayerMsg> layerMsgMap = new HashMap<>();

    public static EditPageManager getInstance() {
        return INSTANCE;
    }

    public void putResourcePaths(String jobId, List<String> paths) {
        if (jobId != null && paths != null) {
            resourcePaths.put(jobId, paths);
        }
    }

    public SSZEditPageComposeEntity getComposeEntity(String jobId) {
        return jobId == null ? null : composeEntities.get(jobId);
    }

    /** The duet of the job's compose entity, if any. */
    public com.dalveren.sz.player.bean.MediaDuetEntity getDuetEntity(String jobId) {
        SSZEditPageComposeEntity entity = getComposeEntity(jobId);
        return entity == null ? null : entity.getMediaDuetEntity();
    }

    public void putComposeEntity(String jobId, SSZEditPageComposeEntity entity) {
        if (jobId != null && entity != null) {
            composeEntities.put(jobId, entity);
        }
    }

    /** The job's render size, [width, height]; empty before one is set. */
    public int[] getVideoSize(String jobId) {
        int[] size = jobId == null ? null : videoSizes.get(jobId);
        return size != null ? size : new int[0];
    }

    public void setVideoSize(String jobId, int[] size) {
        if (jobId != null && size != null) {
            videoSizes.put(jobId, size);
        }
    }

    /** One image processor per job and image path, made on the first ask; none without a path. */
    public EditImageProcessor getImageProcessor(String jobId, String path) {
        if (path == null) {
            return null;
        }
        return imageProcessors.computeIfAbsent(jobId + "/" + path, key -> new EditImageProcessor(jobId, null));
    }

    /** The job's sticker durations as the art duration view last saved them. */
    public void saveDurationInfo(String jobId, StickerDurationState state) {
        if (jobId != null && state != null) {
            durationStates.put(jobId, state);
        }
    }

    public StickerDurationState getStickerDurationState(String jobId) {
        return jobId == null ? null : durationStates.get(jobId);
    }

    /** The one-clip template a job's edit page came from; null clears it. */
    public void setTemplateParams(String jobId, SSZTemplateOneClipParams params) {
        if (jobId == null) {
            return;
        }
        if (params == null) {
            templateParams.remove(jobId);
        } else {
            templateParams.put(jobId, params);
        }
    }

    public SSZTemplateOneClipParams getTemplateParams(String jobId) {
        return jobId == null ? null : templateParams.get(jobId);
    }
}
