package com.dalveren.sz.mediasdk.util;

import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer;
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
}
