/*
 * Carries audio settings into the edit page as a serializable bean. It holds a mute flag, music
 * and voice-effect type codes, and four volume levels for the original, background music, stitch
 * and duet sound. It also holds flags for which sound sources are used and whether volumes were
 * changed. Each getter returns its field and each setter stores its argument unchecked, so any
 * float passes through as given. Volumes start at 1, and the use, keep and can-set flags start at
 * true.
 */
package com.dalveren.sz.mediasdk.editpage.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 该类用于传递去编辑页的音频属性设置
 */
@Keep
public class SSZAudioAttributeEntity implements Serializable {
    /**
     * Fixed so that data serialized by one build still reads in another while the fields stay
     * compatible. Changing it makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = -3939826100951581168L;

    private boolean mute = false;

    /**
     * Has no initializer, so the music type is 0 until it is set.
     */
    private int musicType;

    //变声
    private int voiceEffectType = 0;

    private float originalVolume = 1f;

    private float bgmVolume = 1f;

    private float stitchVolume = 1f;

    private float duetVolume = 1f;

    private boolean useVideoSound = true;

    private boolean keepVideoSound = true;

    private boolean canSetOriginalVolume = true;

    /**
     * These flags are independent of originalVolume and bgmVolume. The volume setters do not
     * update them, so callers must set both.
     */
    private boolean originalVolumeChanged = false;
    private boolean bgmVolumeChanged = false;

    private boolean useRecordSound = true;

    private boolean templateUseMusicAndNoChangeOriginalVolume = false;

    /**
     * Has no initializer, so it starts false. Its setter is named setIsStitchSoundBanned, while
     * the getter is isStitchSoundBanned.
     */
    private boolean isStitchSoundBanned;

    public float getBgmVolume() {
        return bgmVolume;
    }

    public float getDuetVolume() {
        return duetVolume;
    }

    public int getMusicType() {
        return musicType;
    }

    public float getOriginalVolume() {
        return originalVolume;
    }

    public float getStitchVolume() {
        return stitchVolume;
    }

    public int getVoiceEffectType() {
        return voiceEffectType;
    }

    public boolean isBgmVolumeChanged() {
        return bgmVolumeChanged;
    }

    public boolean isCanSetOriginalVolume() {
        return canSetOriginalVolume;
    }

    public boolean isKeepVideoSound() {
        return keepVideoSound;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isOriginalVolumeChanged() {
        return originalVolumeChanged;
    }

    public boolean isStitchSoundBanned() {
        return isStitchSoundBanned;
    }

    public boolean isTemplateUseMusicAndNoChangeOriginalVolume() {
        return templateUseMusicAndNoChangeOriginalVolume;
    }

    public boolean isUseRecordSound() {
        return useRecordSound;
    }

    public boolean isUseVideoSound() {
        return useVideoSound;
    }

    public void setBgmVolume(float bgmVolume) {
        this.bgmVolume = bgmVolume;
    }

    public void setBgmVolumeChanged(boolean bgmVolumeChanged) {
        this.bgmVolumeChanged = bgmVolumeChanged;
    }

    public void setCanSetOriginalVolume(boolean canSetOriginalVolume) {
        this.canSetOriginalVolume = canSetOriginalVolume;
    }

    public void setDuetVolume(float duetVolume) {
        this.duetVolume = duetVolume;
    }

    public void setIsStitchSoundBanned(boolean isStitchSoundBanned) {
        this.isStitchSoundBanned = isStitchSoundBanned;
    }

    public void setKeepVideoSound(boolean keepVideoSound) {
        this.keepVideoSound = keepVideoSound;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setOriginalVolume(float originalVolume) {
        this.originalVolume = originalVolume;
    }

    public void setOriginalVolumeChanged(boolean originalVolumeChanged) {
        this.originalVolumeChanged = originalVolumeChanged;
    }

    public void setStitchVolume(float stitchVolume) {
        this.stitchVolume = stitchVolume;
    }

    public void setTemplateUseMusicAndNoChangeOriginalVolume (boolean templateUseMusicAndNoChangeOriginalVolume) {
        this.templateUseMusicAndNoChangeOriginalVolume = templateUseMusicAndNoChangeOriginalVolume;
    }

    public void setUseRecordSound(boolean useRecordSound) {
        this.useRecordSound = useRecordSound;
    }

    public void setUseVideoSound(boolean useVideoSound) {
        this.useVideoSound = useVideoSound;
    }

    public void setVoiceEffectType(int voiceEffectType) {
        this.voiceEffectType = voiceEffectType;
    }
}
