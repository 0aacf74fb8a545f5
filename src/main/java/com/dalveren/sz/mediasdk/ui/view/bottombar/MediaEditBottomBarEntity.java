package com.dalveren.sz.mediasdk.ui.view.bottombar;

import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.data.SSZMediaTemplateUsage;
import com.dalveren.sz.mediasdk.data.SSZStitchAudioEntity;
import com.dalveren.sz.mediasdk.data.SSZTrimmerEntity;
import com.dalveren.sz.mediasdk.effects.SSZTransitionEffectData;
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity;
import com.dalveren.sz.mediasdk.ui.view.bottombar.entity.SSZCameraFuncInfoEntity;

import java.io.Serializable;
import com.dalveren.sz.mediasdk.data.SSZMediaVoiceoverData;

import java.util.ArrayList;

/**
 * The one-media editor's (bottom bar's) model of a media: its file, where it came from, its trim and
 * stitch audio, and the camera functions and template it was made with.
 */
public class MediaEditBottomBarEntity implements Serializable {
    private String path;
    private String fromSource;
    private SSZTrimmerEntity trimmerEntity;
    private SSZStitchAudioEntity stitchAudioEntity;
    private SSZCameraFuncInfoEntity draftCameraToolUsage;
    private SSZMediaTemplateUsage draftTemplateUsage;
    /** Its music, length (ms), place among the job's media, cover file and whether its music was trimmed. */
    private MusicInfo musicInfo;
    private long duration;
    private String pictureType;
    private int position;
    private String coverPath;
    private boolean musicTrimmed;

    private String jobId;
    private SSZMediaMagicEffectEntity magicEffectEntity;
    private ArrayList<SSZTransitionEffectData> transitionEffectList = new ArrayList<>();
    private String mediaPickLayerMsg;
    /** Its video's own sound: volume (0-1), whether it is kept as it is, the voice effect (0 none). */
    private float volume = 1f;
    private boolean keepVideoSound;
    private int voiceEffectType;
    /** The stickers drawn over it. */
    private MediaRenderEntity mediaRenderEntity = new MediaRenderEntity();
    private int editFlag;
    private ArrayList<SSZTransitionEffectData> lastSavedTransitionEffectList = new ArrayList<>();
    private ArrayList<SSZMediaVoiceoverData> voiceoverList = new ArrayList<>();
    private boolean canSetOriginalVolume = true;
    private long videoMaxDuration;
    private long defaultEndTime;
    private long videoInitChooseLeftTime;
    private long videoInitDuration;

    public ArrayList<SSZTransitionEffectData> getTransitionEffectList() {
        return transitionEffectList;
    }

    public void setTransitionEffectList(ArrayList<SSZTransitionEffectData> transitionEffectList) {
        this.transitionEffectList = transitionEffectList;
    }

    public String getMediaPickLayerMsg() {
        return mediaPickLayerMsg;
    }

    /** The media's video width from its trim, 0 when it has none. */
    public int calculateAndGetVideoWidth() {
        return trimmerEntity != null && trimmerEntity.getTrimVideoParams() != null ? trimmerEntity.getTrimVideoParams().getWidth() : 0;
    }

    /** The media's video height from its trim, 0 when it has none. */
    public int calculateAndGetVideoHeight() {
        return trimmerEntity != null && trimmerEntity.getTrimVideoParams() != null ? trimmerEntity.getTrimVideoParams().getHeight() : 0;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public SSZMediaMagicEffectEntity getMagicEffectEntity() {
        return magicEffectEntity;
    }

    public void setMagicEffectEntity(SSZMediaMagicEffectEntity magicEffectEntity) {
        this.magicEffectEntity = magicEffectEntity;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFromSource() {
        return fromSource;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public SSZTrimmerEntity getTrimmerEntity() {
        return trimmerEntity;
    }

    public void setTrimmerEntity(SSZTrimmerEntity trimmerEntity) {
        this.trimmerEntity = trimmerEntity;
    }

    public SSZStitchAudioEntity getStitchAudioEntity() {
        return stitchAudioEntity;
    }

    public SSZCameraFuncInfoEntity getDraftCameraToolUsage() {
        return draftCameraToolUsage;
    }

    public SSZMediaTemplateUsage getDraftTemplateUsage() {
        return draftTemplateUsage;
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getDuration() {
        return duration;
    }

    public int getPosition() {
        return position;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public boolean getMusicTrimmed() {
        return musicTrimmed;
    }

    public float getVolume() {
        return volume;
    }

    public boolean isKeepVideoSound() {
        return keepVideoSound;
    }

    public int getVoiceEffectType() {
        return voiceEffectType;
    }

    public MediaRenderEntity getMediaRenderEntity() {
        return mediaRenderEntity;
    }

    /**
     * Edits made on the media itself rather than drawn over it: a magic effect, transitions,
     * voice-overs, a voice effect or a changed volume.
     */
    public boolean hasUIEdit() {
        return magicEffectEntity != null || (transitionEffectList != null && !transitionEffectList.isEmpty())
                || (voiceoverList != null && !voiceoverList.isEmpty()) || voiceEffectType != 0 || volume != 1f;
    }

    /** The edits made, one bit each (1 the music). */
    public int getEditFlag() {
        return editFlag;
    }

    public void setEditFlag(int editFlag) {
        this.editFlag = editFlag;
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    public ArrayList<SSZTransitionEffectData> getLastSavedTransitionEffectList() {
        return lastSavedTransitionEffectList;
    }

    public void setLastSavedTransitionEffectList(ArrayList<SSZTransitionEffectData> list) {
        this.lastSavedTransitionEffectList = list;
    }

    public void setVoiceEffectType(int voiceEffectType) {
        this.voiceEffectType = voiceEffectType;
    }

    public ArrayList<SSZMediaVoiceoverData> getVoiceoverList() {
        return voiceoverList == null ? new ArrayList<>() : voiceoverList;
    }

    public void setVoiceoverList(java.util.List<SSZMediaVoiceoverData> voiceoverList) {
        this.voiceoverList = voiceoverList == null ? new ArrayList<>() : new ArrayList<>(voiceoverList);
    }

    /** A video plays its own sound; a photo has none. */
    public boolean isUseVideoSound() {
        return pictureType == null || !pictureType.startsWith("image");
    }

    public void setKeepVideoSound(boolean keepVideoSound) {
        this.keepVideoSound = keepVideoSound;
    }

    public boolean isCanSetOriginalVolume() {
        return canSetOriginalVolume;
    }

    public void setCanSetOriginalVolume(boolean canSetOriginalVolume) {
        this.canSetOriginalVolume = canSetOriginalVolume;
    }

    /** The longest the media may be kept (ms); 0 for no limit. */
    public long getVideoMaxDuration() {
        return videoMaxDuration;
    }

    /** Where a too-long media is cut when it was not trimmed (ms). */
    public long getDefaultEndTime() {
        return defaultEndTime;
    }

    /** The start and length the media had when the page opened (ms). */
    public long getVideoInitChooseLeftTime() {
        return videoInitChooseLeftTime;
    }

    public long getVideoInitDuration() {
        return videoInitDuration;
    }
}
