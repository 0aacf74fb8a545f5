package com.dalveren.sz.mediasdk;

import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.draftbox.ISSZMediaDraftBoxFunction;
import com.dalveren.sz.mediasdk.draftbox.SSZMediaDraftBoxFunction;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The media SDK's entry: a caller creates a media job from its configuration, gets the job's id,
 * registers its callback for the job and sets the job's providers. Its draft box saves, lists and
 * deletes the drafts of the jobs.
 */
public class SSZMediaManager {
    private static final SSZMediaManager INSTANCE = new SSZMediaManager();

    private final ConcurrentHashMap<String, SSZMediaJob> jobs = new ConcurrentHashMap<>();
    private final ISSZMediaDraftBoxFunction mediaDraftBoxFunction = new SSZMediaDraftBoxFunction();

    public static SSZMediaManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers a new job under a fresh id, which the configuration also takes.
     */
    public String createMediaJob(SSZMediaGlobalConfig config) {
        return createMediaJob(UUID.randomUUID().toString(), config);
    }

    /**
     * Registers a new job under the id the caller names (the live page's), which the configuration
     * also takes.
     */
    public String createMediaJob(String jobId, SSZMediaGlobalConfig config) {
        config.setJobId(jobId);
        SSZMediaJob job = new SSZMediaJob();
        job.setJobId(jobId);
        job.setGlobalConfig(config);
        job.setMusicLibProvider(new com.dalveren.sz.mediasdk.load.ServerMusicLibProvider());
        job.setStickerProvider(new com.dalveren.sz.mediasdk.load.ServerStickerProvider(jobId));
        job.setArtTextProvider(new com.dalveren.sz.mediasdk.load.ServerArtTextProvider(jobId));
        job.setEffectsProvider(new com.dalveren.sz.mediasdk.load.ServerEffectsProvider());
        job.setTemplateProvider(new com.dalveren.sz.mediasdk.load.ServerTemplateProvider());
        job.setEffectTextProvider(new com.dalveren.sz.mediasdk.load.ServerEffectTextProvider(jobId));
        jobs.put(jobId, job);
        return jobId;
    }

    public ISSZMediaDraftBoxFunction getMediaDraftBoxFunction() {
        return mediaDraftBoxFunction;
    }

    public SSZMediaJob getJob(String jobId) {
        return jobId == null ? null : jobs.get(jobId);
    }

    /**
     * Adds the callback to the job; an unknown job id is ignored.
     */
    public void registerObserver(String jobId, SSZMediaCallBack callBack) {
        SSZMediaJob job = getJob(jobId);
        if (job != null) {
            job.addMediaCallBack(callBack);
        }
    }

    /** The cover config of each job, for its cover page. */
    public com.google.android.play.core.splitinstall.testing.m getCoverChooser() {
        return coverChooser;
    }

    private final com.google.android.play.core.splitinstall.testing.m coverChooser = new com.google.android.play.core.splitinstall.testing.m();

    public int getMediaJobCount() {
        return jobs.size();
    }

    /**
     * A media job is under way while one created job has not been ended by {@link #exitMediaSDK()}.
     */
    public boolean isCreatingMediaJob() {
        return !jobs.isEmpty();
    }

    /**
     * Leaves the media SDK: every job ends, and the draft box lets go of its work for each.
     */
    public void exitMediaSDK() {
        for (String jobId : jobs.keySet()) {
            mediaDraftBoxFunction.releaseJob(jobId);
        }
        jobs.clear();
    }

    /** Whether the take page offers the product clip (the endpoint switch {@code enable_product_clip}). */
    public boolean isSupportProductClipFeature() {
        return com.dalveren.sz.mediasdk.endpoint.EndpointConfigStore.getBoolean("enable_product_clip", false);
    }

    /** The business of the job; empty for an unknown job. */
    public String getBusinessId(String jobId) {
        return com.dalveren.sz.mediasdk.util.JobUtils.getBusinessId(jobId);
    }

    /** The video the job made; none for an unknown job. */
    public com.dalveren.sz.mediasdk.data.SSZMediaVideoInfo getVideoInfoParamsWithJobId(String jobId) {
        SSZMediaJob job = getJob(jobId);
        return job == null ? null : job.getVideoInfo();
    }

    /** The photos the job made for a multi-photo post; none for an unknown job. */
    public com.dalveren.sz.mediasdk.editpage.multimediafilesv2.MultiImagePostResult getMultiImagePostResult(String jobId) {
        SSZMediaJob job = getJob(jobId);
        return job == null ? null : job.getMultiImagePostResult();
    }

    /** Ends the job: the draft box lets go of its work. */
    public void removeJob(String jobId) {
        if (jobId != null && jobs.remove(jobId) != null) {
            mediaDraftBoxFunction.releaseJob(jobId);
        }
    }

    /** Closes the media pages the job left open, once the post has taken over. */
    public void closePageAfterJobFinished(String jobId) {
        SdkConfig.getInstance().getActivityCloseHelper().finishAll();
    }

    /** Drops the photo of that index from the job's multi-photo post; false when it has none such. */
    public boolean removeImagePostResult(String jobId, int index) {
        com.dalveren.sz.mediasdk.editpage.multimediafilesv2.MultiImagePostResult result = getMultiImagePostResult(jobId);
        return result != null && result.remove(index);
    }

    /** Opens the album to add photos to the job's post; the page hears the change as its result 116. */
    public void openMediaAlbumWithJobId(android.app.Activity activity, String jobId) {
        android.content.Intent intent = new android.content.Intent(activity,
                com.dalveren.sz.mediasdk.ui.activity.album.SSZMediaAlbumChoiceActivity.class);
        intent.putExtra("global_config", com.dalveren.sz.mediasdk.util.JobUtils.getGlobalConfig(jobId));
        activity.startActivityForResult(intent, 116);
    }

    /**
     * Opens the job's media page, the album of the job's media type and durations; what is picked
     * there ends the job (AlbumJobPickHandler). Without a page to open from, the job ends at once
     * with nothing picked.
     */
    public void openMediaWithJobId(android.app.Activity activity, String jobId) {
        SSZMediaJob job = getJob(jobId);
        if (job == null) {
            return;
        }
        if (activity == null) {
            job.mediaDidCompleteFromPage(null);
            return;
        }
        SSZMediaGlobalConfig config = job.getGlobalConfig();
        config.checkParams();
        com.dalveren.sz.mediasdk.config.SSZMediaAlbumConfig album = config.getAlbumConfig();
        new AlbumJobPickHandler(job, activity.getApplication()).start();
        com.dalveren.sz.mediasdk.ui.activity.album.SSZMediaAlbumSingleChoiceActivity.start(activity, config, 0,
                album.getMinDuration(), album.getMaxDuration(), album.getMediaType(), true);
    }
}
