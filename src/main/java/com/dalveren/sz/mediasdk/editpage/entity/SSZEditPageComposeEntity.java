/*
 * Holds the serializable state of an edit page session: the ordered media items, one audio
 * attribute object, music, filter, transitions, render size and ratio, and optional child entities
 * of the same type, one per segment. Static builders fill an entity from three kinds of input:
 * picked local media (setMediaData), recorded camera data including stitch clips
 * (setTakeMediaData), and a single template item (setTemplateMediaData). Each builder creates
 * SSZEditPageMediaEntity items, sets their duration, initial play window and optional auto trim,
 * attaches original size info, and applies music and volume flags through setMusicInfo.
 * setMediaDataOfMultiVideoEdit runs the local media builder once per item and stores the results
 * as child entities. Builders add to the existing media list, and only the unfixed-duration path
 * of setMediaData clears it first.
 */
package com.dalveren.sz.mediasdk.editpage.entity;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.appcompat.view.menu.c;

import com.dalveren.sz.mediasdk.album.preview.PreviewUtils;
import com.dalveren.sz.mediasdk.data.CameraData;
import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.data.SSZMediaAudioEntity;
import com.dalveren.sz.mediasdk.data.SSZMediaToolUsage;
import com.dalveren.sz.mediasdk.data.SSZMediaVoiceoverData;
import com.dalveren.sz.mediasdk.data.SSZStitchAudioEntity;
import com.dalveren.sz.mediasdk.effects.SSZTransitionEffectData;
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.mediautils.utils.PreloadTask;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.player.SSZFilterInfo;
import com.dalveren.sz.mediasdk.stitch.StitchCameraData;
import com.dalveren.sz.mediasdk.ui.uti.MediaCheckUtils;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaRenderEntity;
import com.dalveren.sz.mediasdk.ui.view.bottombar.entity.SSZCameraFuncInfoEntity;
import com.dalveren.sz.mediasdk.util.JobUtils;
import com.dalveren.sz.player.bean.MediaDuetEntity;
import com.dalveren.sz.sspeditor.SSPEditorClip;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fields are written by the static builders below and then read through getters by the edit page;
 * child entities in subMultiMediaComposeEntity reuse this same class.
 */
@Keep
public class SSZEditPageComposeEntity implements Serializable {

    private final static String TAG = "SSZEditPageComposeEntity";

    // 序列化版本号
    private final static long serialVersionUID = 355576920640941388L;

    private boolean shouldExportMultipleMediaFiles = false;

    public SSZAudioAttributeEntity getAudioAttribute() {
        return audioAttribute;
    }

    public SSZFilterInfo getFilterInfo() {
        return mFilterInfo;
    }

    public String getFromSource() {
        return fromSource;
    }

    public SSZMediaMagicEffectEntity getMagicEffectEntity() {
        return magicEffectEntity;
    }

    public List<SSZEditPageMediaEntity> getMedias() {
        return medias;
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public int[] getRenderRatio() {
        return renderRatio;
    }

    /**
     * Repairs a null renderSize with the 720x1280 default before returning it, so callers always
     * get a two-element array.
     */
    public int[] getRenderSize() {
        checkRenderSize();
        return renderSize;
    }

    public ArrayList<SSZTransitionEffectData> getTransitionEffectList() {
        return transitionEffectList;
    }

    private boolean forceRefreshUI;

    public List<SSZMediaVoiceoverData> getVoiceoverList() {
        return voiceoverList;
    }

    public void setVoiceoverList(List<SSZMediaVoiceoverData> voiceoverList) {
        this.voiceoverList = voiceoverList;
    }

    /**
     * Ordered edit items: builders append in input order, and every count, duration, trim and
     * stitch query below iterates this list.
     */
    private ArrayList<SSZEditPageMediaEntity> medias = new ArrayList<>();
    private String fromSource;
    private List<SSZMediaVoiceoverData> voiceoverList = new ArrayList<>();
    private float versionCode = 1.0f;

    private SSZMediaMagicEffectEntity magicEffectEntity;
    private SSZFilterInfo mFilterInfo;
    private ArrayList<SSZTransitionEffectData> transitionEffectList = new ArrayList<>();
    /**
     * Created once with the entity and never replaced, so builders change volumes and sound flags
     * on this object in place and getAudioAttribute never returns null.
     */
    private final SSZAudioAttributeEntity audioAttribute = new SSZAudioAttributeEntity();
    private MusicInfo musicInfo;

    /**
     * Default 720x1280; checkRenderSize restores this pair whenever the field is found null.
     */
    private int[] renderSize = new int[]{DEFAULT_RENDER_WIDTH, DEFAULT_RENDER_HEIGHT};

    private static final int DEFAULT_RENDER_WIDTH = 720;
    private static final int DEFAULT_RENDER_HEIGHT = 1280;
    /**
     * 带入业务信息的 map
     */
    private HashMap<String, Serializable> passBizMap = new HashMap<>();

    /**
     * Lazily recreated because setPassBizMap can store null; a caller of this getter always
     * receives a map it can write to.
     */
    public HashMap<String, Serializable> getPassBizMap() {
        if (passBizMap == null)  {
            passBizMap = new HashMap<>();
        }
        return passBizMap;
    }

    public void setPassBizMap(HashMap<String, Serializable> passBizMap) {
        this.passBizMap = passBizMap;
    }

    /**
     * Writes into the existing array rather than replacing it, so an array a caller already got
     * from getRenderSize sees the new width and height.
     */
    public void updateRenderSize(int width, int height) {
        checkRenderSize();
        renderSize[0] = width;
        renderSize[1] = height;
    }

    private void checkRenderSize() {
        if (renderSize == null) {
            renderSize = new int[]{DEFAULT_RENDER_WIDTH, DEFAULT_RENDER_HEIGHT};
        }
    }

    private MediaDuetEntity mediaDuetEntity;
    private SSZMediaToolUsage mediaToolUsage;
    private SSZStitchAudioEntity stitchAudioEntity;
    private SSZCameraFuncInfoEntity cameraEditInfoEntity;
    /**
     * Zero-filled two-element array until setRenderRatio replaces it; getRenderRatio does no null
     * repair, unlike getRenderSize.
     */
    private int[] renderRatio = new int[2];
    private MediaRenderEntity mediaRenderEntity;
    private boolean isMultipleSegmentDeletion = false;
    /**
     * Default 0; the value 1 makes both isMultiPhotoPost and isSubMultiMediaComposeEntity return
     * true.
     */
    private int editPageModelType = 0;
    private boolean recreateFragment;

    /**
     * 多段素材编辑时，每段素材对应一个子 SSZEditPageComposeEntity
     */
    private List<SSZEditPageComposeEntity> subMultiMediaComposeEntity;
    /**
     * Position in subMultiMediaComposeEntity of the selected segment; no bounds check is done in
     * this class.
     */
    private int subMultiMediaSelectIndex = 0;
    private String userId;
    //存放商品光照检测类型
    private int productLightnessDetectType = -1;

    public boolean isMultipleSegmentDeletion() {
        return isMultipleSegmentDeletion;
    }

    public void setIsMultipleSegmentDeletion(boolean isMultipleSegmentDeletion) {
        this.isMultipleSegmentDeletion = isMultipleSegmentDeletion;
    }

    public int getEditPageModelType() {
        return editPageModelType;
    }

    public void setEditPageModelType(int editPageModelType) {
        this.editPageModelType = editPageModelType;
    }

    public boolean needRecreateFragment() {
        return recreateFragment;
    }

    public void setRecreateFragment(boolean recreateFragment) {
        this.recreateFragment = recreateFragment;
    }

    public boolean shouldExportMultipleMediaFiles() {
        return shouldExportMultipleMediaFiles;
    }

    public void setShouldExportMultipleMediaFiles(boolean shouldExportMultipleMediaFiles) {
        this.shouldExportMultipleMediaFiles = shouldExportMultipleMediaFiles;
    }

    public MediaRenderEntity getMediaRenderEntity() {
        return mediaRenderEntity;
    }

    public void setMediaRenderEntity(MediaRenderEntity mediaRenderEntity) {
        this.mediaRenderEntity = mediaRenderEntity;
    }

    public void setMedias(ArrayList<SSZEditPageMediaEntity> medias) {
        this.medias = medias;
    }

    public SSZStitchAudioEntity getStitchAudioEntity() {
        return stitchAudioEntity;
    }

    public void setStitchAudioEntity(SSZStitchAudioEntity stitchAudioEntity) {
        this.stitchAudioEntity = stitchAudioEntity;
    }

    public void setMediaToolUsage(SSZMediaToolUsage mediaToolUsage) {
        this.mediaToolUsage = mediaToolUsage;
    }

    public void setMagicEffectEntity(SSZMediaMagicEffectEntity magicEffectEntity) {
        this.magicEffectEntity = magicEffectEntity;
    }

    public void setFilterInfo(SSZFilterInfo mFilterInfo) {
        this.mFilterInfo = mFilterInfo;
    }

    public void setMediaDuetEntity(MediaDuetEntity mediaDuetEntity) {
        this.mediaDuetEntity = mediaDuetEntity;
    }

    public SSZCameraFuncInfoEntity getCameraEditInfoEntity() {
        return cameraEditInfoEntity;
    }

    public void setCameraEditInfoEntity(SSZCameraFuncInfoEntity cameraEditInfoEntity) {
        this.cameraEditInfoEntity = cameraEditInfoEntity;
    }

    public boolean isForceRefreshUI() {
        return forceRefreshUI;
    }

    public void setForceRefreshUI(boolean forceRefreshUI) {
        this.forceRefreshUI = forceRefreshUI;
    }

    public void setTransitionEffectList(ArrayList<SSZTransitionEffectData> transitionEffectList) {
        this.transitionEffectList = transitionEffectList;
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    public void setRenderRatio(int[] renderRatio) {
        this.renderRatio = renderRatio;
    }

    /**
     * Returns the first item whose sourceMode is 1, the mode setUpEditDataWithStitch assigns to
     * stitch clips; null for a null or empty list or when no item matches.
     */
    public SSZEditPageMediaEntity getStitchSource() {
        if (medias == null || medias.size() <= 0) {
            return null;
        }
        for (SSZEditPageMediaEntity editPageMediaEntity : medias) {
            // sourceMode 为 1 表示合拍素材
            if (1 == editPageMediaEntity.getSourceMode()) {
                return editPageMediaEntity;
            }
        }
        return null;
    }

    /**
     * Same scan as getStitchSource, reduced to whether any item has sourceMode 1.
     */
    public boolean hasStitchSource() {
        if (medias == null || medias.size() <= 0) {
            return false;
        }
        for (SSZEditPageMediaEntity editPageMediaEntity : medias) {
            if (1 == editPageMediaEntity.getSourceMode()) {
                return true;
            }
        }
        return false;
    }

    public MediaDuetEntity getMediaDuetEntity() {
        return mediaDuetEntity;
    }

    public SSZMediaToolUsage getMediaToolUsage() {
        return mediaToolUsage;
    }

    public boolean isFromCamera(){
        // True only when fromSource equals "media_create"; a null fromSource is passed straight to
        // StringUtils.isEqual.
        return com.dalveren.live.livewrapper.datastore.StringUtils.isEqual("media_create", fromSource);
    }

    public List<SSZEditPageComposeEntity> getSubMultiMediaComposeEntity() {
        return subMultiMediaComposeEntity;
    }

    public void setSubMultiMediaComposeEntity(List<SSZEditPageComposeEntity> subMultiMediaComposeEntity) {
        this.subMultiMediaComposeEntity = subMultiMediaComposeEntity;
    }

    public int getSubMultiMediaSelectIndex() {
        return subMultiMediaSelectIndex;
    }

    public void setSubMultiMediaSelectIndex(int subMultiMediaSelectIndex) {
        this.subMultiMediaSelectIndex = subMultiMediaSelectIndex;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public float getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(float versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isMultiPhotoPost() {
        // Shares its test with isSubMultiMediaComposeEntity, so both are driven by the single
        // editPageModelType field.
        return editPageModelType == 1;
    }

    public boolean isSubMultiMediaComposeEntity() {
        return editPageModelType == 1;
    }

    public int getProductLightnessDetectType() {
        return productLightnessDetectType;
    }

    public void setProductLightnessDetectType(int productLightnessDetectType) {
        this.productLightnessDetectType = productLightnessDetectType;
    }
    /**
     * 将图片视频路径与原信息进行绑定
     */
    public static boolean setMediaData(ChooseCoverArtViewModel chooseCoverArtViewModel) {
        // Builds edit items from picked local media and binds each to its original file info;
        // returns false on a null model, no media, or any item whose needed file is missing.
        if (chooseCoverArtViewModel == null) {
            return false;
        }
        String businessId = chooseCoverArtViewModel.businessId;
        // composeEntity is dereferenced without a null check, so the view model must carry a
        // target entity.
        SSZEditPageComposeEntity dataEntity = chooseCoverArtViewModel.composeEntity;
        ArrayList<SSZLocalMedia> images = chooseCoverArtViewModel.medias;
        MusicInfo musicInfo = chooseCoverArtViewModel.musicInfo;
        boolean isCanSetOriginalVolume = chooseCoverArtViewModel.canSetOriginalVolume;
        int maxDuration = chooseCoverArtViewModel.maxDuration;
        int imageDuration = chooseCoverArtViewModel.imageDuration;
        boolean isDurationFixed = chooseCoverArtViewModel.durationFixed;
        boolean isOriginQuality = chooseCoverArtViewModel.originQuality;
        // An empty or null media list fails before the target entity is touched.
        if (images == null || images.size() <= 0) {
            return false;
        }
        c.k("setMediaData : maxDuration = ", maxDuration, "; minDuration=", imageDuration, TAG);
        //计算 averageTime
        double averageTime = maxDuration;
        if (!isDurationFixed) {
            averageTime = Math.floor(((double) maxDuration) * 1.0d / 1000 / images.size() * 10) * 100;
            Logger2.debug(TAG, "setMediaData : averageTime = " + averageTime + "; 素材个数 = " + images.size());
            // Only the unfixed path clears old items; with a fixed duration new items are appended
            // after whatever the entity already holds.
            dataEntity.getMedias().clear();
        }

        // Total length of all items, with each image counted as imageDuration and each video as
        // its own duration; it stays 0 when the duration is fixed, because shouldEnableAutoTrim
        // ignores it then.
        int tempTime = 0;
        if (!isDurationFixed) {
            for (int i = 0; i < images.size(); i++) {
                SSZLocalMedia localMedia = images.get(i);
                if (localMedia.getPictureType().startsWith("image")) {
                    tempTime += imageDuration;
                } else {
                    tempTime += localMedia.getDuration();
                }
            }
        }
        // Passed to createEntity so every item built in this call gets the same copy-to-draft-box
        // flag.
        boolean needCopyToDraftBox = chooseCoverArtViewModel.needCopyToDraftBox;
        for (int i = 0; i < images.size(); i++) {
            SSZLocalMedia localMedia = images.get(i);
            SSZEditPageMediaEntity editPageMediaEntity = null;

            // 需要使用压缩文件时，压缩文件不存在则直接返回失败
            boolean needConvertOriginPath = true;
            // When original quality is off and the item needs compression, the compressed file is
            // required; the original path is then not used.
            if (!isOriginQuality && (MediaCheckUtils.shouldCompressImage(localMedia) || MediaCheckUtils.shouldCompressVideo(localMedia))) {
                if (localMedia != null && !TextUtils.isEmpty(localMedia.getCompressPath()) && new File(localMedia.getCompressPath()).exists()) {
                    // averageTime is passed as createEntity's maxDuration, so an auto-trimmed item
                    // is cut to its per-item share, e.g. 3300 in the example above.
                    editPageMediaEntity = createEntity(localMedia, averageTime, imageDuration, shouldEnableAutoTrim(tempTime, maxDuration, localMedia.getDuration(), localMedia.getPictureType().startsWith("image"), isDurationFixed), true, needCopyToDraftBox);
                    editPageMediaEntity.setVideoWidth(localMedia.getCompressWidth());
                    editPageMediaEntity.setVideoHeight(localMedia.getCompressHeight());
                    needConvertOriginPath = false;
                } else {
                    // Returning here leaves items added for earlier media in the entity's list; no
                    // rollback is done.
                    return false;
                }
            }
            // Taken when no compression was needed or original quality was requested; the original
            // file must exist.
            if (needConvertOriginPath) {
                if (localMedia != null && new File(localMedia.getPath()).exists()) {
                    editPageMediaEntity = createEntity(localMedia, averageTime, imageDuration, shouldEnableAutoTrim(tempTime, maxDuration, localMedia.getDuration(), localMedia.getPictureType().startsWith("image"), isDurationFixed), false, needCopyToDraftBox);
                    editPageMediaEntity.setVideoWidth(localMedia.getWidth());
                    editPageMediaEntity.setVideoHeight(localMedia.getHeight());
                } else {
                    return false;
                }
            }

            // Media state is looked up by business id and the original path, even when the item
            // plays from the compressed path.
            editPageMediaEntity.setMediaState(PreviewUtils.getMediaState(businessId, localMedia.getPath()));

            //set original info
            if (new File(localMedia.getPath()).exists()) {
                SSZMediaOriginalInfo originInfo = new SSZMediaOriginalInfo();
                originInfo.setWidth(localMedia.getWidth());
                originInfo.setHeight(localMedia.getHeight());
                originInfo.setBitrate(localMedia.getBitrate());
                originInfo.setPath(localMedia.getPath());
                // Marked compressed whenever a compressed file exists on disk, independent of
                // which path the item actually uses.
                originInfo.setIsCompressed(!TextUtils.isEmpty(localMedia.getCompressPath()) && new File(localMedia.getCompressPath()).exists());
                Logger2.debug(TAG, " original size width = " + originInfo.getWidth() + " height = " + originInfo.getHeight());
                editPageMediaEntity.setOriginalInfo(originInfo);
            }

            dataEntity.getMedias().add(editPageMediaEntity);

        }

        // 获取参数中带的业务信息
        dataEntity.setPassBizMap(JobUtils.getJob(businessId).getPassBizMap());

        // Runs after all items are added; music and the initial volume flags do not depend on the
        // items.
        setMusicInfo(isCanSetOriginalVolume, musicInfo, dataEntity);
        return true;
    }

    /**
     * Packs the arguments into a view model bound to dataEntity and delegates; originQuality is
     * not assigned here.
     */
    public static boolean setMediaData(ArrayList<SSZLocalMedia> images, MusicInfo musicInfo, String businessId, SSZEditPageComposeEntity dataEntity, boolean isCanSetOriginalVolume, int maxDuration, int imageDuration, boolean isDurationFixed, boolean needCopyToDraftBox) {
        ChooseCoverArtViewModel chooseCoverArtViewModel = new ChooseCoverArtViewModel(businessId, dataEntity);
        chooseCoverArtViewModel.medias = images;
        chooseCoverArtViewModel.musicInfo = musicInfo;
        chooseCoverArtViewModel.canSetOriginalVolume = isCanSetOriginalVolume;
        chooseCoverArtViewModel.imageDuration = imageDuration;
        chooseCoverArtViewModel.maxDuration = maxDuration;
        chooseCoverArtViewModel.durationFixed = isDurationFixed;
        chooseCoverArtViewModel.needCopyToDraftBox = needCopyToDraftBox;
        return setMediaData(chooseCoverArtViewModel);
    }

    /**
     * Unfixed duration: trim when the combined length exceeds the limit, e.g. total 70000 with max
     * 60000 gives true for every item. Fixed duration: only a video longer than the limit is
     * trimmed; images never are.
     */
    private static boolean shouldEnableAutoTrim(int totalDuration, int maxDuration, long videoDuration, boolean isImage, boolean isDurationFixed) {
        if (!isDurationFixed) {
            return totalDuration > maxDuration;
        } else {
            return !isImage && videoDuration > maxDuration;
        }
    }

    public static void setMusicInfo(boolean isCanSetOriginalVolume, MusicInfo musicInfo, SSZEditPageComposeEntity dataEntity) {
        // Music is always stored, even when null.
        dataEntity.setMusicInfo(musicInfo);
        //设置初始音量信息
        if (isCanSetOriginalVolume) {
            dataEntity.audioAttribute.setCanSetOriginalVolume(musicInfo == null);
            dataEntity.audioAttribute.setUseVideoSound(musicInfo == null);
            dataEntity.audioAttribute.setKeepVideoSound(musicInfo == null);
        }
    }

    /**
     * Returns a new list of clone() results; a null or empty medias gives an empty list.
     */
    public List<SSZEditPageMediaEntity> cloneMedias() {
        if (medias == null || medias.size() == 0) {
            return new ArrayList<>();
        }
        ArrayList<SSZEditPageMediaEntity> clonemedias = new ArrayList<>();
        try {
            for (int i = 0; i < medias.size(); i++) {
                clonemedias.add(medias.get(i).clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } finally {
            // Because the return is in finally, a CloneNotSupportedException yields the items
            // cloned before the failure instead of propagating.
            return clonemedias;
        }
    }

    public boolean isTrim() {
        // Assumes medias is non-null; null elements are skipped, and the first trimmed item ends
        // the scan.
        for (SSZEditPageMediaEntity media : medias) {
            if (media != null && media.isTrim()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAutoTrim() {
        // Same scan as isTrim but reads the automatic trim flag set by the builders.
        for (SSZEditPageMediaEntity media : medias) {
            if (media != null && media.isAutoTrim()) {
                return true;
            }
        }
        return false;
    }

    public long getVideoMillisecondOriginalDuration() {
        // Plain sum of each item's full duration, ignoring any trim window; medias must be
        // non-null and contain no null items.
        long videoMillisecondDuration = 0;
        for (SSZEditPageMediaEntity media : medias) {
            videoMillisecondDuration = videoMillisecondDuration + media.getDuration();
        }
        return videoMillisecondDuration;
    }

    public long getVideoMillisecondDuration() {
        // Each trimmed item adds only its clip window, e.g. left 1000 and right 4000 add 3000;
        // untrimmed items add their full duration. The cast to long happens after each addition,
        // truncating any fraction.
        long videoMillisecondDuration = 0;
        for (SSZEditPageMediaEntity media : medias) {
            SSZSingleMediaTrimEntity singleMediaTrimEntity = media.getSingleMediaTrimEntity();
            if (singleMediaTrimEntity != null) {
                videoMillisecondDuration = (long) (videoMillisecondDuration + (singleMediaTrimEntity.getClipRightTime() - singleMediaTrimEntity.getClipLeftTime()));
            } else {
                videoMillisecondDuration = videoMillisecondDuration + media.getDuration();
            }

        }
        return videoMillisecondDuration;
    }

    public int nbVideo() {
        // Counts items whose picture type begins with "video"; null items are skipped.
        int nb = 0;
        if (medias == null || medias.size() <= 0) {
            return 0;
        }
        for (SSZEditPageMediaEntity media : medias) {
            if (media != null && media.getPictureType().startsWith("video")) {
                nb++;
            }
        }
        return nb;
    }

    public int nbImage() {
        // Counts items whose picture type begins with "image"; null items are skipped.
        int nb = 0;
        if (medias == null || medias.size() <= 0) {
            return 0;
        }
        for (SSZEditPageMediaEntity media : medias) {
            if (media != null && media.getPictureType().startsWith("image")) {
                nb++;
            }
        }
        return nb;
    }

    public void setFromSource(String fromSource) {
        // Propagated to every current item and, recursively, to every child entity; items added
        // later do not pick up the value.
        this.fromSource = fromSource;
        if (medias != null) {
            for (SSZEditPageMediaEntity media : medias) {
                media.setFromSource(fromSource);
            }
        }

        if (subMultiMediaComposeEntity != null) {
            for (SSZEditPageComposeEntity entity : subMultiMediaComposeEntity) {
                entity.setFromSource(fromSource);
            }
        }
    }

    /**
     * Convenience overload that never requests the copy-to-draft-box flag.
     */
    public static SSZEditPageMediaEntity createEntity(SSZLocalMedia localMedia, double maxDuration, int imageDuration, boolean isAutoTrim, boolean isForceCompress) {
        return createEntity(localMedia, maxDuration, imageDuration, isAutoTrim, isForceCompress, false);
    }


    /**
     * maxDuration here is the per-item limit the caller chose, such as setMediaData's averageTime,
     * not necessarily the overall maximum.
     */
    public static SSZEditPageMediaEntity createEntity(SSZLocalMedia localMedia, double maxDuration, int imageDuration, boolean isAutoTrim, boolean isForceCompress, boolean needCopyToDraftBox) {
        SSZEditPageMediaEntity editPageMediaEntity = new SSZEditPageMediaEntity();
        editPageMediaEntity.setPictureType(localMedia.getPictureType());

        // Images take the configured imageDuration; videos take their probed duration from
        // localMedia.
        if (localMedia.getPictureType().startsWith("image")) {
            editPageMediaEntity.setDuration(imageDuration);
            // An auto trim keeps the default left edge of the new trim entity and sets only the
            // right edge to the limit.
            if (isAutoTrim && imageDuration > maxDuration) {
                SSZSingleMediaTrimEntity singleMediaTrimEntity = new SSZSingleMediaTrimEntity();
                singleMediaTrimEntity.setClipRightTime(maxDuration);
                editPageMediaEntity.setAutoTrim(true);
                editPageMediaEntity.setSingleMediaTrimEntity(singleMediaTrimEntity);
            }
        } else {
            editPageMediaEntity.setDuration(localMedia.getDuration());
            if (isAutoTrim && localMedia.getDuration() > maxDuration) {
                SSZSingleMediaTrimEntity singleMediaTrimEntity = new SSZSingleMediaTrimEntity();
                singleMediaTrimEntity.setClipRightTime(maxDuration);
                editPageMediaEntity.setAutoTrim(true);
                editPageMediaEntity.setSingleMediaTrimEntity(singleMediaTrimEntity);
            }
        }
        editPageMediaEntity.setInitStartTimeMill(0);
        // Initial play window ends at the shorter of duration and limit, e.g. duration 5000 and
        // limit 3300 gives 3300.
        editPageMediaEntity.setInitEndTimeMill(Math.min(editPageMediaEntity.getDuration(), maxDuration));
        // A compressed item always gets the copy-to-draft-box flag, whatever needCopyToDraftBox
        // says.
        if (isForceCompress) {
            editPageMediaEntity.setPath(localMedia.getCompressPath());
            editPageMediaEntity.setVideoWidth(localMedia.getCompressWidth());
            editPageMediaEntity.setVideoHeight(localMedia.getCompressHeight());
            editPageMediaEntity.setNeedCopyToDraftBox(true);
        } else {
            editPageMediaEntity.setPath(localMedia.getPath());
            editPageMediaEntity.setVideoWidth(localMedia.getWidth());
            editPageMediaEntity.setVideoHeight(localMedia.getHeight());
        }
        if (needCopyToDraftBox) {
            editPageMediaEntity.setNeedCopyToDraftBox(true);
        }

        return editPageMediaEntity;
    }

    /**
     * takeEntity是录制页参数
     */
    public static void setTakeMediaData(SSZTakePageInfoEntity takeEntity, SSZEditPageComposeEntity datEntity, int imageDuration, int maxDuration, boolean isMuteStitchAudio) {
        // Nothing is changed on datEntity when there is no camera data.
        if (takeEntity == null || takeEntity.getCameraDataList() == null || takeEntity.getCameraDataList().size() <= 0) {
            Logger2.warn(TAG, " setTakeMediaData empty takeInfo return");
            return;
        }

        //计算 averageTime
        double averageTime = Math.floor(((double) maxDuration) * 1.0d / 1000 / takeEntity.getCameraDataList().size() * 10) * 100;
        Logger2.debug(TAG, "setMediaData : averageTime = " + averageTime + "; 素材个数 = " + takeEntity.getCameraDataList().size());

        int tempTime = 0;
        // Combined length used only for image trimming below; videos here are never auto-trimmed.
        for (int i = 0; i < takeEntity.getCameraDataList().size(); i++) {
            CameraData cameraData = takeEntity.getCameraDataList().get(i);
            if (cameraData.getMediaType().startsWith("image")) {
                tempTime += imageDuration;
            } else {
                tempTime += cameraData.getDuration();
            }
        }

        MediaDuetEntity mediaDuetEntity = takeEntity.getMediaDuetEntity();
        double crossVideoDuration = 0;
        for (CameraData cameraData : takeEntity.getCameraDataList()) {
            SSZEditPageMediaEntity localMedia = new SSZEditPageMediaEntity();
            localMedia.setPictureType(cameraData.getMediaType());
            // Stitch clips play from the stitch video path; their size and bitrate are probed from
            // that file when a stream is available and written back onto cameraData for the
            // original info below.
            if (cameraData instanceof StitchCameraData) {
                StitchCameraData clipData = (StitchCameraData) cameraData;
                if (!TextUtils.isEmpty(clipData.getStitchVideoPath())) {
                    SSPEditorClip clip = new SSPEditorClip(((StitchCameraData) cameraData).getStitchVideoPath(), 0);
                    if (clip.getMediaStream() != null) {
                        // The probed video bit rate is divided by 1000 before it is stored.
                        long bitrate = clip.getMediaStream().videoBitRate / 1000;
                        long originWidth = clip.getMediaStream().width;
                        long originHeight = clip.getMediaStream().height;
                        cameraData.setWidth((int) originWidth);
                        cameraData.setHeight((int) originHeight);
                        cameraData.setBitrate(bitrate);
                        Logger2.debug(TAG, " handleOnRecordVideo stitch bitrate = " + bitrate);
                    }
                }
                // Sets path, trim window and sourceMode 1 from the stitch data, and zeroes the
                // item's volume when stitch audio is muted.
                setUpEditDataWithStitch(localMedia, cameraData, isMuteStitchAudio);
                // These volumes are written on the shared audio attribute for each stitch item, so
                // with several stitch items the last one's values remain.
                SSZAudioAttributeEntity audioAttributeEntity = datEntity.getAudioAttribute();
                SSZStitchAudioEntity stitchAudioEntity = takeEntity.getStitchAudioEntity();
                if (stitchAudioEntity != null) {
                    if (stitchAudioEntity.getCameraAudio() != null) {
                        audioAttributeEntity.setOriginalVolume(stitchAudioEntity.getCameraAudio().getVolume());
                        localMedia.setVideoLoudness(stitchAudioEntity.getCameraAudio().getLoudness());
                    }
                    if (stitchAudioEntity.getStitchAudio() != null) {
                        audioAttributeEntity.setStitchVolume(stitchAudioEntity.getStitchAudio().getVolume());
                    }
                }
            } else {
                // Non-stitch items play directly from the recorded file path.
                localMedia.setPath(cameraData.getFilePath());
            }

            // Every item gets the take's overall video size, while the original info below keeps
            // each camera item's own size.
            localMedia.setVideoWidth(takeEntity.getVideoWidth());
            localMedia.setVideoHeight(takeEntity.getVideoHeight());

            if (cameraData.getMediaType().startsWith("image")) {
                localMedia.setDuration(imageDuration);
                // An image is trimmed to the per-item share only when the total exceeds
                // maxDuration and the image is longer than that share. This replaces any trim
                // entity a stitch item set above.
                if (tempTime > maxDuration && imageDuration > averageTime) {
                    SSZSingleMediaTrimEntity singleMediaTrimEntity = new SSZSingleMediaTrimEntity();
                    singleMediaTrimEntity.setClipRightTime(averageTime);
                    localMedia.setAutoTrim(true);
                    localMedia.setSingleMediaTrimEntity(singleMediaTrimEntity);
                }
            } else {
                // The probed duration is multiplied by 1000 before it is stored as the item
                // duration, while crossVideoDuration keeps the unscaled sum for the duet clip
                // window.
                double duration = PreloadTask.getVideoDuration(cameraData.getFilePath());
                crossVideoDuration += duration;
                Logger2.debug(TAG, "cross video duration = " + duration);
                localMedia.setDuration((long) (duration * 1000));
                if (mediaDuetEntity != null) {
                    localMedia.setRenderMode(mediaDuetEntity.getCameraVideoRenderMode());
                    // The position array is read as x, y, width percent and height percent, so it
                    // must hold at least four values.
                    float[] duetVideoPosition = mediaDuetEntity.getCameraVideoPosition();
                    localMedia.setPositionX(duetVideoPosition[0]);
                    localMedia.setPositionY(duetVideoPosition[1]);
                    localMedia.setWidthInPercent(duetVideoPosition[2]);
                    localMedia.setHeightInPercent(duetVideoPosition[3]);
                }
            }
            localMedia.setInitStartTimeMill(0);
            // The initial window is capped by the per-item share, not by maxDuration as in the
            // template path.
            localMedia.setInitEndTimeMill(Math.min(localMedia.getDuration(), averageTime));
            // add original info
            SSZMediaOriginalInfo originInfo = new SSZMediaOriginalInfo();
            originInfo.setWidth(cameraData.getWidth());
            originInfo.setHeight(cameraData.getHeight());
            originInfo.setBitrate(cameraData.getBitrate());
            originInfo.setPath(cameraData.getFilePath());
            // Recorded data is never marked compressed.
            originInfo.setIsCompressed(false);
            localMedia.setOriginalInfo(originInfo);
            datEntity.getMedias().add(localMedia);
        }
        // Applied after all items are built; datEntity's music is then set again from the same
        // take value below.
        setMusicInfo(takeEntity.isCanSetOriginalVolume(), takeEntity.getMusicInfo(), datEntity);
        // The duet audio settings override the sound flag that setMusicInfo just set; a duet that
        // cannot be used is silenced.
        if (mediaDuetEntity != null) {
            datEntity.audioAttribute.setUseVideoSound(mediaDuetEntity.isUseRecordSound());
            if (!mediaDuetEntity.canUse()) {
                datEntity.audioAttribute.setDuetVolume(0f);
            }
            // The duet clip spans from 0 to the summed unscaled duration of all recorded videos.
            mediaDuetEntity.setDuetVideoPlayDuration(PreloadTask.getVideoDuration(mediaDuetEntity.getDuetVideoPath()));
            mediaDuetEntity.setClipLeftTime(0);
            mediaDuetEntity.setClipRightTime(crossVideoDuration);
        }

        datEntity.setMusicInfo(takeEntity.getMusicInfo());

        SSZStitchAudioEntity stitchAudioEntity = takeEntity.getStitchAudioEntity();
        // Muting runs before the stitch audio entity is stored, so datEntity keeps the already
        // muted object.
        if (isMuteStitchAudio) {
            banStitchSound(datEntity, stitchAudioEntity);
        }
        datEntity.setStitchAudioEntity(stitchAudioEntity);
        datEntity.setMediaDuetEntity(mediaDuetEntity);
        datEntity.setMediaToolUsage(takeEntity.getMediaToolUsage());
        datEntity.setCameraEditInfoEntity(takeEntity.getCameraFuncInfoEntity());
    }

    /**
     * Marks stitch sound as banned with zero volume on the shared audio attribute and, when
     * present, on the stitch audio track itself.
     */
    private static void banStitchSound(SSZEditPageComposeEntity datEntity, SSZStitchAudioEntity stitchAudioEntity) {
        SSZAudioAttributeEntity audioAttributeEntity = datEntity.getAudioAttribute();
        audioAttributeEntity.setIsStitchSoundBanned(true);
        audioAttributeEntity.setStitchVolume(0);
        if (stitchAudioEntity != null) {
            if (stitchAudioEntity.getStitchAudio() != null) {
                SSZMediaAudioEntity stitchAudio = stitchAudioEntity.getStitchAudio();
                stitchAudio.setIsBanned(true);
                stitchAudio.setVolume(0);
            }
        }
    }

    /**
     * cameraData must be a StitchCameraData, as the cast fails otherwise; an existing trim entity
     * is reused so only its edges are overwritten.
     */
    private static void setUpEditDataWithStitch(SSZEditPageMediaEntity editPageMediaEntity, CameraData cameraData, boolean isMuteStitchAudio) {
        StitchCameraData stitchCameraData = (StitchCameraData) cameraData;
        editPageMediaEntity.setPath(stitchCameraData.getStitchVideoPath());
        SSZSingleMediaTrimEntity singleMediaTrimEntity = editPageMediaEntity.getSingleMediaTrimEntity();
        if (singleMediaTrimEntity == null) {
            singleMediaTrimEntity = new SSZSingleMediaTrimEntity();
        }
        singleMediaTrimEntity.setClipLeftTime(stitchCameraData.getClipStartTimeMillis());
        singleMediaTrimEntity.setClipRightTime(stitchCameraData.getClipEndTimeMillis());
        editPageMediaEntity.setSingleMediaTrimEntity(singleMediaTrimEntity);
        // 1 表示合拍素材
        editPageMediaEntity.setSourceMode(1);
        // Muting here affects only this item's own volume; the attribute-level ban is done by
        // banStitchSound.
        if (isMuteStitchAudio) {
            editPageMediaEntity.setVolume(0);
        }
    }

    /**
     * template 是模板参数
     */
    public static void setTemplateMediaData(SSZTakePageInfoEntity template, SSZEditPageComposeEntity editEntity, int imageDuration, int maxDuration, boolean isMuteOriginalVolume) {
        // Builds exactly one item from the template and appends it; template must be non-null
        // since it is read immediately.
        SSZEditPageMediaEntity localMedia = new SSZEditPageMediaEntity();
        localMedia.setPictureType(template.getPictureType());
        localMedia.setPath(template.getFile());
        localMedia.setVideoWidth(template.getVideoWidth());
        localMedia.setVideoHeight(template.getVideoHeight());
        // add original info
        SSZMediaOriginalInfo originInfo = new SSZMediaOriginalInfo();
        originInfo.setWidth(template.getVideoWidth());
        originInfo.setHeight(template.getVideoHeight());
        originInfo.setBitrate(template.getBitrate());
        originInfo.setPath(template.getFile());
        originInfo.setIsCompressed(false);
        localMedia.setOriginalInfo(originInfo);

        MediaDuetEntity mediaDuetEntity = template.getMediaDuetEntity();

        // Added before its duration and trim are set; later changes still apply because the same
        // object is in the list.
        editEntity.getMedias().add(localMedia);
        editEntity.setMusicInfo(template.getMusicInfo());

        if (template.getPictureType().startsWith("image")) {
            localMedia.setDuration(imageDuration);
        } else {
            // Probed duration is multiplied by 1000 for the item, while the duet clip window uses
            // the unscaled value.
            double duration = PreloadTask.getVideoDuration(template.getFile());
            Logger2.debug(TAG, "cross video duration = " + duration);
            localMedia.setDuration((long) (1000 * duration));
            if (mediaDuetEntity != null) {
                localMedia.setRenderMode(mediaDuetEntity.getCameraVideoRenderMode());
                float[] duetVideoPosition = mediaDuetEntity.getCameraVideoPosition();
                localMedia.setPositionX(duetVideoPosition[0]);
                localMedia.setPositionY(duetVideoPosition[1]);
                localMedia.setWidthInPercent(duetVideoPosition[2]);
                localMedia.setHeightInPercent(duetVideoPosition[3]);
                mediaDuetEntity.setDuetVideoPlayDuration(duration);
                mediaDuetEntity.setClipLeftTime(0);
                mediaDuetEntity.setClipRightTime(duration);
            }
        }
        // Unlike the other builders, the trim here depends only on length: any item longer than
        // maxDuration is cut to it.
        if (localMedia.getDuration() > maxDuration) {
            SSZSingleMediaTrimEntity singleMediaTrimEntity = new SSZSingleMediaTrimEntity();
            singleMediaTrimEntity.setClipRightTime(maxDuration);
            localMedia.setAutoTrim(true);
            localMedia.setSingleMediaTrimEntity(singleMediaTrimEntity);

        }
        localMedia.setInitStartTimeMill(0);
        localMedia.setInitEndTimeMill(Math.min(localMedia.getDuration(), maxDuration));
        SSZAudioAttributeEntity audioAttributeEntity = editEntity.getAudioAttribute();
        // Sets the sound flags first; the stitch volumes and the mute below then adjust volumes on
        // the same audio attribute.
        setMusicInfo(template.isCanSetOriginalVolume(), template.getMusicInfo(), editEntity);
        SSZStitchAudioEntity stitchAudioEntity = template.getStitchAudioEntity();
        if (stitchAudioEntity != null) {
            if (stitchAudioEntity.getCameraAudio() != null) {
                audioAttributeEntity.setOriginalVolume(stitchAudioEntity.getCameraAudio().getVolume());
                localMedia.setVideoLoudness(stitchAudioEntity.getCameraAudio().getLoudness());
            }
            if (stitchAudioEntity.getStitchAudio() != null) {
                audioAttributeEntity.setStitchVolume(stitchAudioEntity.getStitchAudio().getVolume());
            }
        }

        if (mediaDuetEntity != null) {
            // The duet settings override the sound flag from setMusicInfo, and an unusable duet is
            // silenced.
            editEntity.audioAttribute.setUseVideoSound(mediaDuetEntity.isUseRecordSound());
            if (!mediaDuetEntity.canUse()) {
                editEntity.audioAttribute.setDuetVolume(0f);
            }
        }

        // 如果要静音原声
        if (isMuteOriginalVolume && template.getMusicInfo() != null) {
            if (audioAttributeEntity != null) {
                audioAttributeEntity.setOriginalVolume(0f);
            }
        }

        editEntity.setStitchAudioEntity(template.getStitchAudioEntity());
        editEntity.setMediaDuetEntity(mediaDuetEntity);
        editEntity.setMediaToolUsage(template.getMediaToolUsage());
        editEntity.setCameraEditInfoEntity(template.getCameraFuncInfoEntity());
    }

    /**
     * Returns 1 when any child entity's render entity reports a sticker state above 0, else 0;
     * null children or render entities are skipped.
     */
    public int isSubMediaRenderEntityUseSticker() {
        boolean result = false;
        if (subMultiMediaComposeEntity != null && subMultiMediaComposeEntity.size() > 0) {
            for (SSZEditPageComposeEntity entity : subMultiMediaComposeEntity) {
                if ((entity != null && entity.mediaRenderEntity != null)) {
                    result = result || entity.mediaRenderEntity.getUseStickerState() > 0;
                }
            }
        }
        return result ? 1 : 0;

    }

    /**
     * Same scan as isSubMediaRenderEntityUseSticker, reading the text state instead.
     */
    public int isSubMediaRenderEntityUseText() {
        boolean result = false;
        if (subMultiMediaComposeEntity != null && subMultiMediaComposeEntity.size() > 0) {
            for (SSZEditPageComposeEntity entity : subMultiMediaComposeEntity) {
                if ((entity != null && entity.mediaRenderEntity != null)) {
                    result = result || entity.mediaRenderEntity.getUseTextState() > 0;
                }
            }
        }
        return result ? 1 : 0;
    }

    public static boolean setMediaDataOfMultiVideoEdit(ArrayList<SSZLocalMedia> images, MusicInfo musicInfo, String businessId, SSZEditPageComposeEntity dataEntity, boolean isCanSetOriginalVolume, int maxDuration, int imageDuration, boolean isDurationFixed) {
        // Each media becomes its own child entity with a one-item list, built by the local media
        // builder.
        if (images == null || dataEntity == null) {
            return false;
        }
        List<SSZEditPageComposeEntity> subDataEntityList = new ArrayList<>();
        boolean res = true;
        for (SSZLocalMedia image : images) {
            SSZEditPageComposeEntity subDataEntity = new SSZEditPageComposeEntity();
            ArrayList<SSZLocalMedia> subImages = new ArrayList<>();
            subImages.add(image);

            // After the first failure the builder is no longer run, but empty child entities are
            // still added, so the list length always equals the input count.
            if (res) {
                ChooseCoverArtViewModel chooseCoverArtViewModel = new ChooseCoverArtViewModel(businessId, subDataEntity);
                chooseCoverArtViewModel.medias = subImages;
                chooseCoverArtViewModel.musicInfo = musicInfo;
                chooseCoverArtViewModel.canSetOriginalVolume = isCanSetOriginalVolume;
                chooseCoverArtViewModel.imageDuration = imageDuration;
                chooseCoverArtViewModel.maxDuration = maxDuration;
                chooseCoverArtViewModel.durationFixed = isDurationFixed;
                res = setMediaData(chooseCoverArtViewModel);
            }

            subDataEntityList.add(subDataEntity);
        }
        dataEntity.setSubMultiMediaComposeEntity(subDataEntityList);
        // False when any item failed; the child entities are stored on dataEntity either way.
        return res;
    }
}
