package com.dalveren.sz.mediasdk.ui.view.edit;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.editpage.panel.sticker.StickerManager;
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;
import com.dalveren.sz.mediasdk.text.SSZStickerContainerWrapper;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.sz.mediasdk.ui.view.edit.gif.SSZMediaGifImageView;
import com.dalveren.sz.mediasdk.ui.view.edit.music.MusicEditView;
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressManager;
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer;
import com.dalveren.videorecorder.audioprocessor.VoiceOverData;

import java.util.HashMap;

/**
 * The layer laid over a page of the one-media edit page: the media's stickers (its sticker
 * manager, each sticker's span on the video in {@link #trimParamsMap}), the music editor, and the
 * sound settings the page's panels start from (the original and stitch volumes, 0-1, and the
 * voice effect). Its source is the page's player, which plays the music chosen here.
 */
public class EditLayer extends SSZStickerContainerWrapper {
    public final StickerManager stickerManager;
    public final HashMap<StickerVm, TrimVideoParams> trimParamsMap = new HashMap<>();
    public final MusicEditView musicEditView;

    public MediaEditBottomBarEntity entity;
    public SSZBusinessVideoPlayer sourcePlayer;
    public StickerCompressManager stickerCompressManager;
    public float originalVolume = 1f;
    public float stitchVolume = 1f;
    /** False when the stitch has no sound to set: its volume can't be changed. */
    public boolean stitchVolumeEnabled = true;
    public int defaultVoiceEffect;

    public EditLayer(Context context) {
        super(context);
        stickerManager = getStickerInstance();
        musicEditView = new MusicEditView(context, null);
        addView(musicEditView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** The media the layer edits; its job is the layer's. */
    public void setEntity(MediaEditBottomBarEntity entity) {
        this.entity = entity;
        setJobId(entity == null ? null : entity.getJobId());
    }

    public void setSourceView(SSZBusinessVideoPlayer player) {
        this.sourcePlayer = player;
    }

    public void setOriginalVolume(float volume) {
        this.originalVolume = volume;
    }

    public void setStitchVolume(float volume) {
        this.stitchVolume = volume;
    }

    public void setStitchVolumeDisable(boolean enabled) {
        this.stitchVolumeEnabled = enabled;
    }

    public void setDefaultSelectedVoiceEffect(int voiceEffect) {
        this.defaultVoiceEffect = voiceEffect;
    }

    public void setStickerCompressManager(StickerCompressManager manager) {
        this.stickerCompressManager = manager;
    }

    public StickerCompressManager getStickerCompressManager() {
        return stickerCompressManager;
    }

    /**
     * A GIF sticker's view starts over with the video, on its first frame; it shows only when its
     * span (params; none is the whole video) holds the point the video starts from.
     */
    public void applyGifTrimParams(TrimVideoParams params, SSZMediaGifImageView gifView) {
        if (gifView == null) {
            return;
        }
        gifView.toFirstFrame();
        long start = entity == null || entity.getTrimmerEntity() == null ? 0L : entity.getTrimmerEntity().getVideoStartTime();
        boolean inSpan = params == null || (start >= params.getChooseLeftTime()
                && (params.getChooseRightTime() <= 0L || start < params.getChooseRightTime()));
        gifView.setVisibility(inSpan ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A downloaded track becomes the video's music: from its start, again and again until the
     * video ends, at the track's volume; the music editor gets it to cut.
     */
    public void onMusicDownloaded(MusicInfo musicInfo, long durationMs) {
        if (musicInfo == null) {
            return;
        }
        musicEditView.setMusic(musicInfo, durationMs, entity == null ? durationMs : entity.getDuration());
        if (sourcePlayer != null) {
            VoiceOverData bgm = new VoiceOverData(musicInfo.musicPath, 0L, durationMs, musicInfo.volume, durationMs);
            bgm.loop = true;
            sourcePlayer.setVoiceOverData(bgm);
        }
    }
}
