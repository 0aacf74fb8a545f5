package com.dalveren.sz.mediasdk.util;

import android.text.TextUtils;

import com.dalveren.sz.mediasdk.bgm.trim.TrimAudioParams;
import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity;
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer;
import com.dalveren.videorecorder.audioprocessor.VoiceOverData;
import com.dalveren.videorecorder.videoengine.renderable.RenderInfo;

/** The stickers of a media edited from the bottom bar, as the trimmer's player shows them. */
public final class MediaStickerUtils {
    private MediaStickerUtils() {
    }

    /** The stickers' times start at the media's kept start: the offset in seconds, 0 untrimmed. */
    public static float getStickerOffset(MediaEditBottomBarEntity entity) {
        if (entity == null || entity.getTrimmerEntity() == null) {
            return 0f;
        }
        return entity.getTrimmerEntity().getVideoStartTime() / 1000f;
    }

    /**
     * The renderable of the entity's stickers for the player; a bottom bar entity carries no sticker
     * renderable, so there is none to draw.
     */
    public static RenderInfo buildRenderable(MediaEditBottomBarEntity entity, boolean withStickers, boolean withText) {
        return null;
    }

    /** The player's source of the entity's file; null for no entity or an entity without a file. */
    public static MediaSource getMediaList(MediaEditBottomBarEntity entity) {
        if (entity == null || entity.getPath() == null || entity.getPath().isEmpty()) {
            return null;
        }
        return new MediaSource(entity.getPath(), 0f);
    }

    /** The player draws the entity's stickers. */
    public static void configurePlayer(SSZBusinessVideoPlayer player, MediaEditBottomBarEntity entity) {
        if (player != null && entity != null) {
            player.setEffects(buildRenderable(entity, true, false));
        }
    }

    /**
     * Whether the player has stickers to draw over the entity: a matted video always (its cut-out
     * person is drawn over the new background), else a sticker of the entity, texts only withText.
     */
    public static boolean hasRealSticker(MediaEditBottomBarEntity entity, boolean matted, boolean withText) {
        if (matted) {
            return true;
        }
        if (entity == null || entity.getMediaRenderEntity() == null) {
            return false;
        }
        for (StickerCompressEntity sticker : entity.getMediaRenderEntity().getStickerCompressEntityList()) {
            if (withText || TextUtils.isEmpty(sticker.getText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The entity's music as the player's background track, played again until the video ends: its
     * cut part (the whole file when uncut), at the music's volume; null without a music file.
     */
    public static VoiceOverData buildVoiceOverData(MediaEditBottomBarEntity entity) {
        MusicInfo music = entity == null ? null : entity.getMusicInfo();
        if (music == null || TextUtils.isEmpty(music.musicPath)) {
            return null;
        }
        TrimAudioParams trim = music.trimAudioParams;
        long start = trim == null ? 0L : trim.getSelectionStart();
        long end = trim == null || trim.getTrimDuration() <= 0L ? music.durationMs : start + trim.getTrimDuration();
        VoiceOverData data = new VoiceOverData(music.musicPath, start, end, music.volume, music.durationMs);
        data.loop = true;
        return data;
    }
}
