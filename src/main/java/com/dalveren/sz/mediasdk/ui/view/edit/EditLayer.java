package com.dalveren.sz.mediasdk.ui.view.edit;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.editpage.panel.sticker.StickerManager;
import com.dalveren.sz.mediasdk.editpage.panel.sticker.StickerOperateListener;
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;
import com.dalveren.sz.mediasdk.text.SSZStickerContainerWrapper;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.ui.view.CrossPlatformPlayerStickerHelper;
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.sz.mediasdk.ui.view.edit.gif.SSZMediaGifImageView;
import com.dalveren.sz.mediasdk.ui.view.edit.music.MusicEditView;
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity;
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressManager;
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressTask;
import com.dalveren.sz.mediasdk.ui.view.edit.music.EditMusicPanelHelper;
import com.dalveren.sz.mediasdk.volume.StitchVolumeController;
import com.dalveren.sz.mediasdk.ui.view.edit.tooltip.sticker.StickerTooltipView;
import com.dalveren.sz.mediasdk.util.JobUtils;
import com.dalveren.sz.mediasdk.util.track.BiTrackHolder;
import com.dalveren.sz.mediasdk.util.track.BiTrackReporter;
import com.dalveren.sz.mediasdk.util.track.TrackUtils;
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer;
import com.dalveren.videorecorder.audioprocessor.VoiceOverData;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
    public EditMediaParams editMediaParams;

    /** Hands the layer's stickers to the source player, which draws them over the video. */
    public final CrossPlatformPlayerStickerHelper stickerHelper = new CrossPlatformPlayerStickerHelper(null);
    /** The frame round the picked sticker; shown while a sticker is selected. */
    public final StickerTooltipView stickerOperateView;
    public StickerOperateListener stickerOperateListener;
    /** Each rendered sticker's entity, by the sticker. */
    public final Map<StickerVm, StickerCompressEntity> stickerCompressEntitys = new ConcurrentHashMap<>();
    /** The layer's other views, hidden while a sticker is edited. */
    public final EditLayerViewController viewController;
    /** True while a sticker is edited and the layer's other views give way. */
    public boolean hideOtherViews;
    /** True while the layer's tool view, the music editor, is hidden. */
    public boolean toolViewsHidden;
    /** The music's volume (0-1), as the music panel's bar sets it. */
    public float musicVolume = 1f;
    /** True once the sticker-duration page changed a sticker's span. */
    public boolean stickerDurationChanged;
    /** The music panel and the music editor. */
    public final EditMusicPanelHelper musicPanelHelper;
    /** The panel of the layer's tools. */
    public final EditToolPanelHelper toolPanelHelper;
    /** The stitch's volumes. */
    public final StitchVolumeController volumeController;

    public EditLayer(Context context) {
        super(context);
        stickerManager = getStickerInstance();
        musicEditView = new MusicEditView(context, null);
        addView(musicEditView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        stickerOperateView = new StickerTooltipView(context);
        stickerOperateView.setVisibility(View.GONE);
        getContainer().addView(stickerOperateView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        viewController = new EditLayerViewController(this, getFlRoot());
        musicPanelHelper = new EditMusicPanelHelper(this, musicEditView);
        toolPanelHelper = new EditToolPanelHelper(this);
        volumeController = new StitchVolumeController(context, new StitchVolumeController.VolumeProvider() {
            @Override
            public float getOriginalVolume() {
                return stitchVolume;
            }

            @Override
            public float getMusicVolume() {
                return musicVolume;
            }
        });
    }

    public int getStickerCount() {
        return stickerManager.getStickers().size();
    }

    public float getMusicVolume() {
        return musicVolume;
    }

    /** Shows the music panel over the media's sound. */
    public void showMusicPanel(MediaEditBottomBarEntity media, boolean fromUser) {
        musicPanelHelper.showMusicPanel(media == null ? entity : media, originalVolume, musicVolume);
    }

    /**
     * A rendered sticker takes the sticker's place and its span on the video (the whole video
     * without one); rerender renders its view again on the compress thread.
     */
    public void applyStickerCompress(MediaEditBottomBarEntity media, StickerCompressEntity compressEntity,
                                     StickerVm stickerVm, boolean rerender) {
        TrimVideoParams params = trimParamsMap.get(stickerVm);
        compressEntity.setStartTime(params == null ? 0L : params.getChooseLeftTime());
        compressEntity.setEndTime(params == null ? (media == null ? 0L : media.getDuration()) : params.getChooseRightTime());
        if (rerender && stickerCompressManager != null) {
            stickerCompressManager.prepare();
            stickerCompressManager.executor.execute(new StickerCompressTask(stickerCompressManager, stickerVm, this));
        } else {
            StickerCompressTask.place(compressEntity, stickerVm, this);
        }
    }

    public MediaEditBottomBarEntity getEntity() {
        return entity;
    }

    public EditMediaParams getEditMediaParams() {
        return editMediaParams;
    }

    public Map<StickerVm, StickerCompressEntity> getStickerCompressEntitys() {
        return stickerCompressEntitys;
    }

    public BiTrackReporter getBiTrack() {
        return BiTrackHolder.instance;
    }

    /** The delete area's icon shows whether the moved sticker is over it. */
    public void updateDeleteIconState(boolean over) {
        getDeleteView().setActivated(over);
    }

    /** The delete area shows whether the moved sticker is over it. */
    public void updateDeleteViewState(boolean over) {
        getDeleteView().setSelected(over);
    }

    /** A user's action on stickers ("delete"), reported with their ids. */
    public void onStickerAction(String action, List<StickerVm> stickers) {
        JsonArray ids = new JsonArray();
        for (StickerVm vm : stickers) {
            ids.add(vm.id);
        }
        JsonObject params = new JsonObject();
        params.add("sticker_ids", ids);
        String jobId = getJobId() == null ? "" : getJobId();
        getBiTrack().reportStickerAction(jobId, params, getPostType(), action,
                TrackUtils.getBusinessCode(JobUtils.getBusinessId(jobId)));
    }

    /** The listener is told of the sticker its operations now act on. */
    public void setupStickerOperate(View layer, StickerVm stickerVm, StickerOperateListener listener) {
        if (listener != null) {
            listener.onStickerAdded(stickerVm);
        }
    }

    /** A selected sticker is framed; with none selected the frame hides. */
    public void onStickerSelectChanged(boolean selected, StickerVm stickerVm) {
        if (selected && stickerVm != null) {
            stickerOperateView.showForSticker(stickerVm);
        } else {
            stickerOperateView.setVisibility(View.GONE);
        }
    }

    public void hideToolViews(boolean hidden) {
        toolViewsHidden = hidden;
        musicEditView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /** The media the layer edits; its job is the layer's. */
    public void setEntity(MediaEditBottomBarEntity entity) {
        this.entity = entity;
        setJobId(entity == null ? null : entity.getJobId());
    }

    public void setSourceView(SSZBusinessVideoPlayer player) {
        this.sourcePlayer = player;
        stickerHelper.player = player;
    }

    public void setOriginalVolume(float volume) {
        this.originalVolume = volume;
    }

    public void setStitchVolume(float volume) {
        this.stitchVolume = volume;
    }

    public void setMusicVolume(float volume) {
        this.musicVolume = volume;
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
        volumeController.stitchPanel.hasMusic = true;
    }
}
