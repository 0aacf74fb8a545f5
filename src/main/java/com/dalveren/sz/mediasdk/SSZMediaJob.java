/*
 * Holds the state of one media-creation job and passes its events on to the host. The host fills
 * the job through setters: the job id, the status, the global configuration and a set of content
 * providers. The job only stores these and hands them back through getters to the pages that need
 * them. Each media* method and shouldInterceptMediaOperation logs its arguments, then forwards
 * them with the job id to each registered SSZMediaCallBack in registration order. The global
 * configuration and the business strategy are built lazily on first read. A finish flag and a lock
 * counter together decide when requireRemoveLock reports that the job may be released.
 */
package com.dalveren.sz.mediasdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.play.core.splitinstall.f0;
import com.google.gson.internal.e;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.data.SSZMediaResult;
import com.dalveren.sz.mediasdk.data.SSZMediaResultFile;
import com.dalveren.sz.mediasdk.draftbox.DraftBoxProvider;
import com.dalveren.sz.mediasdk.external.event.SSZMediaBaseTrackEvent;
import com.dalveren.sz.mediasdk.keyevent.KeyEventReporter;
import com.dalveren.sz.mediasdk.load.ArtTextProvider;
import com.dalveren.sz.mediasdk.load.CreatorInfoProvider;
import com.dalveren.sz.mediasdk.load.EffectTextProvider;
import com.dalveren.sz.mediasdk.load.EffectsProvider;
import com.dalveren.sz.mediasdk.load.FilterProvider;
import com.dalveren.sz.mediasdk.load.GuideProvider;
import com.dalveren.sz.mediasdk.load.HashtagsProvider;
import com.dalveren.sz.mediasdk.load.KaraokeGameProvider;
import com.dalveren.sz.mediasdk.load.MagicProvider;
import com.dalveren.sz.mediasdk.load.MusicLibProvider;
import com.dalveren.sz.mediasdk.load.MusicProvider;
import com.dalveren.sz.mediasdk.load.ProductClipProvider;
import com.dalveren.sz.mediasdk.load.StickerProvider;
import com.dalveren.sz.mediasdk.load.TemplateProvider;
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils3;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.stitch.StitchCameraData;
import com.dalveren.sz.mediasdk.strategy.BusinessStrategy;
import com.dalveren.sz.mediasdk.upload.MediaUploadTask;
import com.dalveren.sz.mediasdk.util.JobUtils;
import com.dalveren.sz.mediasdk.util.Md5Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class SSZMediaJob {

    /**
     * The tag is the manager's name rather than the job's, so every log line from any job appears
     * under SSZMediaManager and is told apart only by the jobId text.
     */
    private static final String TAG = "SSZMediaManager";

    /**
     * Stored exactly as setStatus receives it; nothing in this class checks or changes the value.
     */
    private int status;
    private com.dalveren.sz.mediasdk.data.SSZMediaVideoInfo videoInfo;
    private com.dalveren.sz.mediasdk.editpage.multimediafilesv2.MultiImagePostResult multiImagePostResult;
    private String jobId;
    private SSZMediaGlobalConfig globalConfig;
    /**
     * The providers below are only stored and returned; this class never calls them, and each
     * getter returns null until its setter has run.
     */
    private EffectsProvider effectsProvider;
    private MusicLibProvider musicLibProvider;
    private MusicProvider musicProvider;
    private StickerProvider stickerProvider;
    private FilterProvider filterProvider;
    private EffectTextProvider effectTextProvider;
    private ArtTextProvider artTextProvider;
    private TemplateProvider templateProvider;
    private MagicProvider magicProvider;
    private DraftBoxProvider draftBoxProvider;
    private KaraokeGameProvider karaokeGameProvider;
    private GuideProvider guideProvider;
    private HashtagsProvider hashtagsProvider;
    private ProductClipProvider productClipProvider;
    /**
     * Two slots of the same type: one is read by getMagicCreatorInfoProvider and the other by
     * getTemplateCreatorInfoProvider, so setting one leaves the other unchanged.
     */
    private CreatorInfoProvider magicCreatorInfoProvider;
    private CreatorInfoProvider templateCreatorInfoProvider;

    // 拼接相关
    private transient StitchCameraData stitchCameraData;

    // 用于多图编辑模式数据
    private int editPageModelType = 0;
    /**
     * Stays null until updateCachedResultFileList receives a non-empty array, so
     * getCachedResultFiles can return null before that.
     */
    private SparseArray<SSZMediaResultFile> cachedMediaResultFiles;

    /**
     * Kept in insertion order without duplicates or nulls, because addMediaCallBack rejects both;
     * each event therefore reaches a given listener once.
     */
    private final List<SSZMediaCallBack> mediaCallBacks = new ArrayList<>();
    private com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomInfo fittingRoomInfo;
    private MediaEditPageCallBack mediaEditPageCallBack;

    /**
     * Set together with stickerCount by cachedUseTextAndSticker and zeroed by
     * resetCachedUseTextAndSticker.
     */
    private int textCount;
    private int stickerCount;
    /**
     * Only stored and returned; the job itself never acts on this flag.
     */
    private boolean hasCheckConfigParams;
    /**
     * Chosen from the job id on the first getBusinessStrategy call; a later setJobId does not
     * choose it again.
     */
    private BusinessStrategy businessStrategy;

    // 标记任务是否完结
    private final AtomicBoolean requireFinish = new AtomicBoolean(false);
    // 锁计数，不大于0且requireFinish为true时requireRemoveLock返回true
    private final AtomicInteger removeLock = new AtomicInteger(0);

    // region upload相关
    private MediaUploadTask mediaUploadTask;
    // endregion

    @Deprecated
    public void setMediaEditPageCallBack(@Nullable MediaEditPageCallBack mediaEditPageCallBack) {
        // A null callback is logged as empty text rather than the word null.
        com.amazonaws.util.a.e(new StringBuilder().append("setMediaEditPageCallBack : mediaEditPageCallBack = ")
                .append(mediaEditPageCallBack == null ? "" : mediaEditPageCallBack).append("; jobId = "), jobId, TAG);
        this.mediaEditPageCallBack = mediaEditPageCallBack;
    }

    public MediaEditPageCallBack getMediaEditPageCallBack() {
        return mediaEditPageCallBack;
    }

    /**
     * Replaces the cache contents with the entries of files and keeps their keys; the SparseArray
     * container is this job's own, while the SSZMediaResultFile objects are shared with the
     * caller. For example, if the cache held keys 0,1,2 and files holds keys 0 and 4, afterwards
     * only keys 0 and 4 remain. files must be non-null, because its size is read while logging.
     */
    public void updateCachedResultFileList(@NonNull SparseArray<SSZMediaResultFile> files) {
        Logger2.info(TAG,"multi_photo_edit_update cached file for job:" + jobId + ",file size"+files.size());

        // Clearing first is what drops keys that files does not contain; put alone would only add
        // or overwrite them.
        clearCachedResultFileList();
        // With empty input nothing is allocated, so a job that never had a cache keeps a null one.
        if (files.size() > 0) {
            if (null == cachedMediaResultFiles) {
                cachedMediaResultFiles = new SparseArray<>();
            }

            // SparseArray keeps its keys in ascending order, so positions in the cache follow key
            // order, not the order in which the keys were inserted.
            for (int i=0; i<files.size();i++) {
                int key = files.keyAt(i);
                SSZMediaResultFile file = files.valueAt(i);
                cachedMediaResultFiles.put(key, file);
            }
        }
    }

    /**
     * index is a position, not a key. With keys 0,3,5, deleteCachedResultFileAt(1) removes key 3,
     * and key 5 moves down to position 1. Returns false, changing nothing, when there is no cache
     * or the index is out of range.
     */
    public boolean deleteCachedResultFileAt(int index) {
        if (null != cachedMediaResultFiles && index >= 0 && index < cachedMediaResultFiles.size()) {
            cachedMediaResultFiles.removeAt(index);
            return true;
        }
        return false;
    }

    /**
     * Also position-based: the position is mapped to its key and then looked up. With keys 2 and
     * 7, index 1 gives the file under key 7. Out-of-range indexes and a missing cache give null.
     */
    public SSZMediaResultFile getCachedResultFileAt(int index) {
        if (null == cachedMediaResultFiles || index < 0 || index >= cachedMediaResultFiles.size()) return null;

        int key = cachedMediaResultFiles.keyAt(index);
        return cachedMediaResultFiles.get(key);
    }

    /**
     * Returns the live container, not a copy, so a caller's changes alter this job's cache.
     */
    public SparseArray<SSZMediaResultFile> getCachedResultFiles() {
        return cachedMediaResultFiles;
    }

    /**
     * Empties the contents but keeps the container, so after a clear getCachedResultFiles returns
     * an empty array rather than null, if one had been created.
     */
    public void clearCachedResultFileList() {
        com.amazonaws.util.a.e(new StringBuilder().append("multi_photo_edit_clear result cached for:"), jobId, TAG);
        if (null != cachedMediaResultFiles) {
            cachedMediaResultFiles.clear();
        }
    }

    /**
     * The call is logged even when it is then ignored; contains compares with equals, so a
     * callback equal to one already registered is dropped.
     */
    public void addMediaCallBack(final SSZMediaCallBack mediaCallBack) {
        com.amazonaws.util.a.e(new StringBuilder().append("addMediaCallBack : mediaEditPageCallBack = ")
                .append(mediaCallBack == null ? "" : mediaCallBack).append("; jobId = "), jobId, TAG);
        if (null == mediaCallBack || mediaCallBacks.contains(mediaCallBack)) return;
        mediaCallBacks.add(mediaCallBack);
    }

    /**
     * Later events reach no listener until addMediaCallBack is called again.
     */
    public void clearMediaCallBack() {
        com.amazonaws.util.a.e(new StringBuilder().append("clearMediaCallBack : jobId = "), jobId, TAG);
        mediaCallBacks.clear();
    }

    public StitchCameraData getStitchCameraData() {
        return stitchCameraData;
    }

    public void setStitchCameraData(StitchCameraData data) {
        this.stitchCameraData = data;
    }

    /**
     * True once setStitchCameraData has stored a non-null value, and false again after it stores
     * null.
     */
    public boolean hasStitchCameraData() {
        return stitchCameraData != null;
    }

    /** What the business passes through the job, kept in the job's general configuration. */
    public HashMap<String, Serializable> getPassBizMap() {
        // Goes through getGlobalConfig, so a default configuration is created if none was set; the
        // result of getGeneralConfig is used without a null check.
        return getGlobalConfig().getGeneralConfig().getPassBizMap();
    }

    /**
     * Never returns null: a default SSZMediaGlobalConfig replaces a missing one, including after
     * setGlobalConfig(null).
     */
    public SSZMediaGlobalConfig getGlobalConfig() {
        initGlobalConfigInternal();

        return globalConfig;
    }

    private void initGlobalConfigInternal() {
        if (null == globalConfig) {
            globalConfig = new SSZMediaGlobalConfig();
        }
    }

    public ProductClipProvider getProductClipProvider() {
        return productClipProvider;
    }

    /**
     * Built once on first use and then reused for the rest of the job's life.
     */
    public BusinessStrategy getBusinessStrategy() {
        if (businessStrategy == null) {
            initBusinessStrategy();
        }

        return businessStrategy;
    }

    private void initBusinessStrategy() {
        // The business id is derived from the job id by JobUtils; only the exact string "1001"
        // selects e, and any other value, including empty or null, selects f0.
        String extraTran = JobUtils.getBusinessId(jobId);
        if (!TextUtils.isEmpty(extraTran) && extraTran.equals("1001")) {
            businessStrategy = new e();
        } else {
            businessStrategy = new f0();
        }
    }

    public EffectsProvider getEffectsProvider() {
        return effectsProvider;
    }

    public MusicLibProvider getMusicLibProvider() {
        return musicLibProvider;
    }

    public MusicProvider getMusicProvider() {
        return musicProvider;
    }

    public StickerProvider getStickerProvider() {
        return stickerProvider;
    }

    public FilterProvider getFilterProvider() {
        return filterProvider;
    }

    public EffectTextProvider getEffectTextProvider() {
        return effectTextProvider;
    }

    public ArtTextProvider getArtTextProvider() {
        return artTextProvider;
    }

    public TemplateProvider getTemplateProvider() {
        return templateProvider;
    }

    public MagicProvider getMagicProvider() {
        return magicProvider;
    }

    public CreatorInfoProvider getMagicCreatorInfoProvider() {
        return magicCreatorInfoProvider;
    }

    public CreatorInfoProvider getTemplateCreatorInfoProvider() {
        return templateCreatorInfoProvider;
    }

    public DraftBoxProvider getDraftBoxProvider() {
        return draftBoxProvider;
    }

    public KaraokeGameProvider getKaraokeGameProvider() {
        return karaokeGameProvider;
    }

    public GuideProvider getGuideProvider() {
        return guideProvider;
    }

    public HashtagsProvider getHashtagsProvider() {
        return hashtagsProvider;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the value from the last cachedUseTextAndSticker call, or 0 initially and after a
     * reset.
     */
    public int getUseTextCount() {
        return textCount;
    }

    public int getUserStickerCount() {
        return stickerCount;
    }

    public String getJobId() {
        return jobId;
    }

    public boolean isHasCheckConfigParams() {
        return hasCheckConfigParams;
    }

    /**
     * The flag is stored before logging, so the log line shows the value just set.
     */
    public void setHasCheckConfigParams(boolean hasCheckConfigParams) {
        this.hasCheckConfigParams = hasCheckConfigParams;
        com.amazonaws.util.a.e(new StringBuilder().append("setHasCheckConfigParams : hasCheckConfigParams = ")
                .append(hasCheckConfigParams).append(" ; jobId = "), jobId, TAG);
    }

    /**
     * Starts at 0 and holds whatever setEditPageModelType stores; no range is checked.
     */
    public int getEditPageModelType() {
        return editPageModelType;
    }

    public MediaUploadTask getMediaUploadTask() {
        return null;
    }

    public void setMediaUploadTask(MediaUploadTask mediaUploadTask) {
        com.amazonaws.util.a.e(new StringBuilder().append("setMediaUploadTask : mediaUploadTask = ")
                .append((Object) null).append("; jobId = "), jobId, TAG);
    }

    public void setEditPageModelType(int model) {
        this.editPageModelType = model;
    }

    /**
     * The provider setters log the new value with the job id and then store it; passing null
     * empties the slot.
     */
    public void setEffectsProvider(EffectsProvider effectsProvider) {
        com.amazonaws.util.a.e(new StringBuilder().append("setEffectsProvider : effectsProvider = ")
                .append(effectsProvider).append("; jobId = "), jobId, TAG);
        this.effectsProvider = effectsProvider;
    }

    public void setMusicLibProvider(MusicLibProvider musicLibProvider) {
        com.amazonaws.util.a.e(new StringBuilder().append("setMusicLibProvider : musicLibProvider = ")
                .append(musicLibProvider).append("; jobId = "), jobId, TAG);
        this.musicLibProvider = musicLibProvider;
    }

    public void setMusicProvider(MusicProvider musicProvider) {
        com.amazonaws.util.a.e(new StringBuilder().append("setMusicProvider : musicProvider = ")
                .append(musicProvider).append("; jobId = "), jobId, TAG);
        this.musicProvider = musicProvider;
    }

    /**
     * Unlike most provider setters, this one stores its value without logging, as do those for art
     * text, hashtags and guide.
     */
    public void setStickerProvider(StickerProvider stickerProvider) {
        this.stickerProvider = stickerProvider;
    }

    public void setFilterProvider(FilterProvider filterProvider) {
        com.amazonaws.util.a.e(new StringBuilder().append("setFilterProvider : filterProvider = ")
                .append(filterProvider).append("; jobId = "), jobId, TAG);
        this.filterProvider = filterProvider;
    }

    public void setEffectTextProvider(EffectTextProvider effectTextProvider) {
        com.amazonaws.util.a.e(new StringBuilder().append("setEffectTextProvider : effectTextProvider = ")
                .append(effectTextProvider).append("; jobId = "), jobId, TAG);
        this.effectTextProvider = effectTextProvider;
    }

    public void setArtTextProvider(ArtTextProvider artTextProvider) {
        this.artTextProvider = artTextProvider;
    }

    public void setTemplateProvider(TemplateProvider templateProvider) {
        com.amazonaws.util.a.e(new StringBuilder().append("setTemplateProvider : templateProvider = ")
                .append(templateProvider).append("; jobId = "), jobId, TAG);
        this.templateProvider = templateProvider;
    }

    /**
     * Null is accepted here, but the job does not stay without a configuration: the next
     * getGlobalConfig call builds a fresh default.
     */
    public void setGlobalConfig(SSZMediaGlobalConfig globalConfig) {
        com.amazonaws.util.a.e(new StringBuilder().append("setGlobalConfig : globalConfig = ")
                .append(globalConfig).append("; jobId = "), jobId, TAG);
        this.globalConfig = globalConfig;
    }

    public void setMagicProvider(MagicProvider magicProvider) {
        com.amazonaws.util.a.e(new StringBuilder().append("setMagicProvider : magicProvider = ")
                .append(magicProvider).append("; jobId = "), jobId, TAG);
        this.magicProvider = magicProvider;
    }

    public void setMagicCreatorInfoProvider(CreatorInfoProvider creatorInfoProvider) {
        com.amazonaws.util.a.e(new StringBuilder().append("setMagicCreatorInfoProvider : magicCreatorInfoProvider = ")
                .append(creatorInfoProvider).append("; jobId = "), jobId, TAG);
        this.magicCreatorInfoProvider = creatorInfoProvider;
    }

    public void setTemplateCreatorInfoProvider(CreatorInfoProvider creatorInfoProvider) {
        com.amazonaws.util.a.e(new StringBuilder()
                .append("setTemplateCreatorInfoProvider : templateCreatorInfoProvider = ")
                .append(creatorInfoProvider).append("; jobId = "), jobId, TAG);
        this.templateCreatorInfoProvider = creatorInfoProvider;
    }

    public void setDraftBoxProvider(DraftBoxProvider draftBoxProvider) {
        com.amazonaws.util.a.e(new StringBuilder().append("setDraftBoxProvider : draftBoxProvider = ")
                .append(draftBoxProvider).append("; jobId = "), jobId, TAG);
        this.draftBoxProvider = draftBoxProvider;
    }

    public void setKaraokeGameProvider(KaraokeGameProvider karaokeGameProvider) {
        com.amazonaws.util.a.e(new StringBuilder().append("setKaraokeGameProvider : karaokeGameProvider = ")
                .append(karaokeGameProvider).append("; jobId = "), jobId, TAG);
        this.karaokeGameProvider = karaokeGameProvider;
    }

    public void setHashtagsProvider(HashtagsProvider hashtagsProvider) {
        this.hashtagsProvider = hashtagsProvider;
    }

    public void setGuideProvider(GuideProvider guideProvider) {
        this.guideProvider = guideProvider;
    }

    public void setProductClipProvider(ProductClipProvider productClipProvider) {
        com.amazonaws.util.a.e(new StringBuilder().append("setProductClipProvider : productClipProvider = ")
                .append(productClipProvider).append("; jobId = "), jobId, TAG);
        this.productClipProvider = productClipProvider;
    }

    /**
     * Logged and stored with no check on the transition from the previous status.
     */
    public void setStatus(int status) {
        com.amazonaws.util.a.e(new StringBuilder().append("setStatus : status = ").append(status)
                .append("; jobId = "), jobId, TAG);
        this.status = status;
    }

    /**
     * The parameters come in text-then-sticker order; the fields are assigned in the other order,
     * which has no effect on the result.
     */
    public void cachedUseTextAndSticker(int textCount, int stickerCount) {
        this.stickerCount = stickerCount;
        this.textCount = textCount;
    }

    public void resetCachedUseTextAndSticker() {
        this.textCount = 0;
        this.stickerCount = 0;
    }

    /**
     * The new id shows in later logs and callback arguments, but a business strategy built earlier
     * is kept as it is.
     */
    public void setJobId(String jobId) {
        androidx.core.c.h("setJobId : jobId = ", jobId, TAG);
        this.jobId = jobId;
    }

    /**
     * 标记任务即将完结
     */
    public void markFinish() {
        // Sets only the flag; the release is reported by requireRemoveLock once the counter also
        // drops, and nothing in this class resets the flag.
        Logger2.debug(TAG,"MediaJobLock markFinish");
        requireFinish.set(true);
    }

    /**
     * 请求锁
     */
    public void requireLock() {
        // Each increment must be matched by a requireRemoveLock call before that method can return
        // true.
        Logger2.debug(TAG,"MediaJobLock requireLock");
        removeLock.incrementAndGet();
    }

    /**
     * 减锁
     * @return lock数不大于0且已标记完结时为true, 否则为false
     */
    public boolean requireRemoveLock() {
        // Worked example: requireLock twice gives 2, then markFinish. The first requireRemoveLock
        // gives 1 and returns false; the second gives 0 and returns true. Without markFinish,
        // reaching 0 still returns false.
        int value = removeLock.decrementAndGet();
        androidx.core.graphics.e.e("MediaJobLock requireRemoveLock value = ", value, TAG);
        // The decrement happens before the check, so even a false result has used up one lock; if
        // removals outnumber requests the counter goes below zero, and each such call returns true
        // once the job is marked.
        return value <= 0 && requireFinish.get();
    }

    /**
     * Returns true if any non-null callback wants to intercept, and false when there are no
     * callbacks.
     */
    public boolean shouldInterceptMediaOperation(final Context context, final int operationId, final Object object) {
        com.amazonaws.util.a.e(new StringBuilder().append("shouldInterceptMediaOperation : operationId = ")
                .append(operationId).append(" ; params = ").append(object).append(" ; jobId = "), jobId, TAG);
        boolean interceptOperation = false;
        for (SSZMediaCallBack cb : mediaCallBacks) {
            if (cb != null) {
                // The callback call is the left operand of ||, so it still runs after an earlier
                // callback has intercepted, and every listener sees the operation.
                if (cb.shouldInterceptMediaOperation(context, operationId, jobId, object) || interceptOperation) {
                    interceptOperation = true;
                }
            }
        }
        return interceptOperation;
    }

    public void mediaDidCompleteCompress(SSZMediaResultFile mediaCompressFile, int errorCode) {
        com.amazonaws.util.a.e(new StringBuilder().append("mediaDidCompleteCompress : mediaCompressFile = ")
                .append(mediaCompressFile).append("; errorCode = ").append(errorCode).append("; jobId = "), jobId, TAG);
        // The completion is reported here before any md5 logging or callback runs.
        KeyEventReporter.Companion.onCompressComplete();

        // On success the lambda logs md5 values, of the cover and video for a video or of the
        // compressed file for an image, and otherwise logs only a failure. It returns null.
        bolts.k.c(()->{
            // Success needs both a non-null file and errorCode 0; a file with a non-zero code
            // counts as a failure.
            if (mediaCompressFile != null && errorCode == 0) {
                Logger2.debug(TAG, "export success");
                if (mediaCompressFile.isVideo) {
                    String coverPath = FileUtils3.getPathFromUri(mediaCompressFile.compressedVideoCoverUri);
                    String videoPath = FileUtils3.getPathFromUri(mediaCompressFile.compressedUri);
                    Logger2.debug(TAG, "cover export md5 " + Md5Utils.getFileMd5(coverPath));
                    Logger2.debug(TAG, "video export md5 " + Md5Utils.getFileMd5(videoPath));
                } else {
                    String imagePath = FileUtils3.getPathFromUri(mediaCompressFile.compressedUri);
                    Logger2.debug(TAG, "image export md5 " + Md5Utils.getFileMd5(imagePath));
                }
            } else {
                Logger2.debug(TAG, "export failure");
            }
            return null;
        });

        // Callbacks receive the original file and code, including null files and non-zero codes,
        // and are left to handle them.
        for (SSZMediaCallBack cb : mediaCallBacks) {
            if (cb != null) {
                cb.mediaDidCompleteCompress(jobId, mediaCompressFile, errorCode);
            }
        }
    }

    /**
     * Converts the URI string to a path and logs that file's md5. Returns null so it can be the
     * result of the lambda in mediaDidCompressFirstFrame.
     */
    private static Object logFirstFrameMd5(String firstFrame) {
        String path = FileUtils3.getPathFromUri(firstFrame);
        Logger2.info(TAG, "video first frame export md5 " + Md5Utils.getFileMd5(path));

        return null;
    }

    /**
     * The model is forwarded as given, with no null check.
     */
    public void mediaDidCompleteUpload(SSZMediaComposeModel mediaComposeModel) {
        com.amazonaws.util.a.e(new StringBuilder().append("mediaDidCompleteUpload : mediaComposeModel = ")
                .append(mediaComposeModel).append("; jobId = "), jobId, TAG);
        for (SSZMediaCallBack cb : mediaCallBacks) {
            if (cb != null) {
                cb.mediaDidCompleteUpload(jobId, mediaComposeModel);
            }
        }
    }

    /**
     * Callbacks receive this job's jobId rather than result.getJobId(), which is only logged; a
     * null result is still forwarded.
     */
    public void mediaDidCompleteFromPage(final SSZMediaResult result) {
        if(result != null) {
            Logger2.info(TAG, "mediaDidCompleteFromPage : mediaResult.jobId = " + result.getJobId());
        } else {
            Logger2.info(TAG, "mediaDidCompleteFromPage : mediaResult = null");
        }
        for (SSZMediaCallBack cb : mediaCallBacks) {
            if (cb != null) {
                cb.mediaDidCompleteFromPage(jobId,result);
            }
        }
    }

    /**
     * The context is passed through unchanged to every callback.
     */
    public void mediaOpenStitchFail(final Context context,int code){
        Logger2.info(TAG, "mediaOpenStitchFail jobId="+jobId+"  errcode = "+code);
        for (SSZMediaCallBack cb : mediaCallBacks) {
            if (cb != null) {
                cb.mediaOpenStitchFail(context,jobId,code);
            }
        }
    }

    /**
     * Same fan-out as mediaOpenStitchFail, but it calls each callback's mediaOpenDuetFail.
     */
    public void mediaOpenDuetFail(final Context context,int code){
        Logger2.info(TAG, "mediaOpenStitchFail jobId="+jobId+"  errcode = "+code);
        for (SSZMediaCallBack cb : mediaCallBacks) {
            if (cb != null) {
                cb.mediaOpenDuetFail(context,jobId,code);
            }
        }
    }

    /**
     * Null params are logged as empty text but forwarded as null.
     */
    public void mediaDidReceiveEvent(final String eventName, final Object params) {
        com.amazonaws.util.a.e(new StringBuilder().append("mediaDidReceiveEvent : eventName = ").append(eventName)
                .append("; params = ").append(params == null ? "" : params).append("; jobId = "), jobId, TAG);
        for (SSZMediaCallBack cb : mediaCallBacks) {
            if (cb != null) {
                cb.mediaDidReceiveEvent(jobId, eventName, params);
            }
        }
    }

    /**
     * Only the type and job id are logged; the event object goes to callbacks without being
     * logged.
     */
    public void mediaDidReceivePageTrackEvent(final int type, final SSZMediaBaseTrackEvent event) {
        com.amazonaws.util.a.e(new StringBuilder().append("mediaDidReceivePageTrackEvent : eventId = ").append(type)
                .append(" ; jobId = "), jobId, TAG);
        for (SSZMediaCallBack cb : mediaCallBacks) {
            if (cb != null) {
                cb.mediaDidReceivePageTrackEvent(type, jobId, event);
            }
        }
    }

    /**
     * Since addMediaCallBack rejects duplicates, at most one entry matches; an unregistered or
     * null callback leaves the list unchanged.
     */
    public void unregisterObserver(final SSZMediaCallBack mediaCallBack) {
        com.amazonaws.util.a.e(new StringBuilder().append("unregisterObserver : mediaCallBack = ")
                .append(mediaCallBack).append("; jobId = "), jobId, TAG);
        mediaCallBacks.remove(mediaCallBack);
    }

    /**
     * The cover's md5 is logged whatever isSuccess says, and callbacks receive every argument with
     * the job id first.
     */
    public void mediaDidCompressFirstFrame(final int sourceIndex, final boolean isSuccess, final String coverPath, final long coverTimestampMillis) {
        Logger2.info(TAG, "mediaDidCompressFirstFrame : sourceIndex = " + sourceIndex + "; isSuccess = " + isSuccess + "; coverPath = " + coverPath + "; coverTimestampMillis = " + coverTimestampMillis + "; jobId = " + jobId);
        bolts.k.c(() -> logFirstFrameMd5(coverPath));
        for (SSZMediaCallBack cb : mediaCallBacks) {
            if (cb != null) {
                cb.mediaDidCompressFirstFrame(jobId, sourceIndex, isSuccess, coverPath, coverTimestampMillis);
            }
        }
    }

    /** The fitting room's item and models of a try-on job, as the host hands them in. */
    public com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomInfo getFittingRoomInfo() {
        return fittingRoomInfo;
    }

    /**
     * Stores the given reference as it is; null clears it.
     */
    public void setFittingRoomInfo(com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomInfo fittingRoomInfo) {
        this.fittingRoomInfo = fittingRoomInfo;
    }

    /** The video the job made, as its export describes it to the publish page. */
    public com.dalveren.sz.mediasdk.data.SSZMediaVideoInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * Stores the reference as passed; getVideoInfo returns that same object.
     */
    public void setVideoInfo(com.dalveren.sz.mediasdk.data.SSZMediaVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /** The photos of a multi-photo post that the job made. */
    public com.dalveren.sz.mediasdk.editpage.multimediafilesv2.MultiImagePostResult getMultiImagePostResult() {
        return multiImagePostResult;
    }

    /**
     * Stores the reference as passed; null clears it.
     */
    public void setMultiImagePostResult(com.dalveren.sz.mediasdk.editpage.multimediafilesv2.MultiImagePostResult result) {
        this.multiImagePostResult = result;
    }
}
