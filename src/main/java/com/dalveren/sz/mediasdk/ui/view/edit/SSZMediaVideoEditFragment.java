/*
 * Runs the video edit page: shows the edited media in an SSZBusinessVideoPlayer and connects the
 * edit layer's volumes, voice effect, voice-over audio and stickers to the player's "TRACK_VIDEO"
 * and "TRACK_BGM" tracks. initPlayer builds the player from viewModel.editEntity. applyEditEntity
 * and refreshEditState then push that entity into the player, the cover and snapshot components
 * and the edit layer. Several methods use videoPlayer without a null check, so they need
 * initPlayer to have built it first. EventBus registration lasts from onResume to onPause, so the
 * @Subscribe handlers only fire while the fragment is resumed.
 */
package com.dalveren.sz.mediasdk.ui.view.edit;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.y;

import com.garena.android.appkit.thread.ThreadManager;
import com.google.android.play.core.splitinstall.l0;
import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.bgm.audioplayer.BgmAudioInfo;
import com.dalveren.sz.mediasdk.editpage.utils.EditPageStickerUtils;
import com.dalveren.sz.mediasdk.event.DownloadMusicResultEvent;
import com.dalveren.sz.bizcommon.concurrent.SafeRunnable;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.sticker.StickerType;
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.trim.view.SnapshotComponent;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.sz.mediasdk.ui.view.edit.gif.SSZMediaGifImageView;
import com.dalveren.sz.mediasdk.ui.view.edit.music.MusicEditView;
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressManager;
import com.dalveren.sz.mediasdk.util.MediaStickerUtils;
import com.dalveren.sz.player.component.PlayerComponent;
import com.dalveren.sz.player.controller.ControllerView;
import com.dalveren.sz.player.singlton.PlayerRegistry;
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer;
import com.dalveren.videorecorder.audioprocessor.VoiceOverData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Media video edit page fragment
 */
public class SSZMediaVideoEditFragment extends EditPageItem {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Stays null unless initPlayer finds the root view, a context and an edit entity.
     */
    public SSZBusinessVideoPlayer videoPlayer;

    /**
     * trimView and coverComponent are built only when viewModel.hasMatted is false. Otherwise they
     * stay null, and refreshEditState skips them.
     */
    public SnapshotComponent trimView;
    public PlayerComponent coverComponent;
    /**
     * Passed to the edit layer in applyEditEntity, so setStickerCompressManager must run before
     * that call for the layer to receive it.
     */
    public StickerCompressManager stickerCompressManager;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_sdk_fragment_edit_video_page, container, false);
    }

    @Override
    public final void applyVideoLayout(FrameLayout container) {
        super.applyVideoLayout(container);

        int w = viewModel.videoWidth;
        int h = viewModel.videoHeight;
        FrameLayout.LayoutParams params;
        if (h > 0) {
            params = new FrameLayout.LayoutParams(w, h);
            params.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        container.findViewById(R.id.video_container).setLayoutParams(params);
    }

    @Override
    public final void initPlayer() {
        ViewGroup rootView = (ViewGroup) getView();
        Context context = getContext();
        MediaEditBottomBarEntity editEntity = viewModel.editEntity;
        // If any of the three is missing, no player is built. configurePlayer below still runs
        // either way, so it receives videoPlayer even when it is null.
        if (rootView != null && context != null && editEntity != null) {
            videoPlayer = new SSZBusinessVideoPlayer(this, "SSP/Player");
            // Registering the player as a lifecycle observer lets it receive this fragment's
            // lifecycle events.
            getLifecycle().addObserver(videoPlayer);
            videoPlayer.setContainer((FrameLayout) rootView.findViewById(R.id.video_container));

            videoPlayer.replaceMediaList(MediaStickerUtils.getMediaList(viewModel.editEntity));
            videoPlayer.setLooping(false);

            // The same start position is later used for the snapshot time and for every seek in
            // refreshEditState and restartPlayer.
            videoPlayer.config.startPosition = viewModel.getStartPosition();
            videoPlayer.setVideoSize(0, 0);

            ControllerView controllerView = new ControllerView(context);
            // Cover and snapshot components are added only for media that viewModel does not mark
            // as matted.
            if (!viewModel.hasMatted) {
                coverComponent = new PlayerComponent(context);
                coverComponent.setShowCover(true);
                coverComponent.setCoverPath(viewModel.editEntity.getCoverPath());
                controllerView.addComponent(coverComponent);

                trimView = new SnapshotComponent("SSZMediaVideoEditFragment");
                controllerView.addComponent(trimView);
                boolean hasDynamicSticker = EditPageStickerUtils.INSTANCE.hasDynamicSticker(editEntity);
                trimView.setHasDynamicSticker(hasDynamicSticker);
                trimView.setSnapshotTime(viewModel.getStartPosition());
                trimView.setSnapshotListener(new VideoEditTrimCallback(this));
            }

            videoPlayer.setController(controllerView);

            videoPlayer.eventListener = new VideoEditEventListener(this);
            videoPlayer.businessListener = new VideoEditBusinessListener(this, editEntity);

            // This matted check asks PlayerRegistry by the player's id, which is separate from the
            // viewModel.hasMatted flag used above.
            boolean hasMatted = PlayerRegistry.hasMatted(videoPlayer.playerWrapper.id);
            boolean realHasSticker = MediaStickerUtils.hasRealSticker(editEntity, hasMatted, false);
            videoPlayer.setHasSticker(realHasSticker);
        }

        MediaStickerUtils.configurePlayer(videoPlayer, viewModel.editEntity);
    }

    @Override
    public final void applyEditEntity() {
        super.applyEditEntity();
        MediaEditBottomBarEntity editEntity = viewModel.editEntity;
        if (editEntity == null) {
            return;
        }

        EditLayer editLayer = this.editLayer;
        if (editLayer == null) {
            return;
        }
        editLayer.setDefaultSelectedVoiceEffect(editEntity.getVoiceEffectType());
        editLayer.setStickerCompressManager(this.stickerCompressManager);
        editLayer.setSourceView(videoPlayer);

        float originalVolume = editEntity.getVolume();
        // A negative volume skips both the edit layer and the player, leaving their current
        // volumes.
        if (originalVolume >= 0) {
            editLayer.setOriginalVolume(editEntity.getVolume());

            if (!editEntity.isKeepVideoSound()) {
                int volume = (int) (editEntity.getVolume() * 100);
                setVideoVolume(volume);
            }
        }

        if (editEntity.getStitchAudioEntity() != null) {
            if (editEntity.getStitchAudioEntity().getCameraAudio() != null) {
                // Camera audio of a stitch runs after the entity volume, so its value replaces the
                // original volume set above.
                float cameraAudioVolume = editEntity.getStitchAudioEntity().getCameraAudio().getVolume();
                editLayer.setOriginalVolume(cameraAudioVolume);
                Logger2.info("SSZMediaVideoEditFragment", "original volume = " + cameraAudioVolume);
                if (!editEntity.isKeepVideoSound()) {
                    int volume = (int) (cameraAudioVolume * 100);
                    setVideoVolume(volume);
                }
            }

            // ignore empty stitch audio
            if (editEntity.getStitchAudioEntity().getStitchAudio() != null
                    && editEntity.getStitchAudioEntity().getStitchAudio().getLoudness() > -96
                    && !viewModel.ignoreStitchAudio) {
                // Stitch audio sets the BGM track only when it exists, its loudness is above -96
                // and the view model does not ignore it. A loudness of exactly -96 takes the else
                // branch.
                float stitchAudioVolume = editEntity.getStitchAudioEntity().getStitchAudio().getVolume();
                editLayer.setStitchVolume(stitchAudioVolume);
                Logger2.info("SSZMediaVideoEditFragment", "stitch volume = " + stitchAudioVolume);
                if (!editEntity.isKeepVideoSound()) {
                    int volume = (int) (stitchAudioVolume * 100);
                    setBgmVolume(volume);
                }
            } else {
                editLayer.setStitchVolumeDisable(false);
            }
        }

        // Runs after the volumes are set and before the voice effect, which restarts the player at
        // the start position.
        refreshEditState();

        // Only positive effect types are applied; 0 or below leaves the player's current voice
        // effect unchanged.
        if (editEntity.getVoiceEffectType() > 0) {
            setVoiceEffect(editEntity.getVoiceEffectType());
        }
    }

    @Override
    public final void refreshEditState() {
        MediaEditBottomBarEntity editEntity = viewModel.editEntity;
        if (editEntity == null) {
            return;
        }

        MediaStickerUtils.configurePlayer(videoPlayer, editEntity);

        if (videoPlayer != null) {
            videoPlayer.config.startPosition = viewModel.getStartPosition();
            boolean realHasSticker = MediaStickerUtils.hasRealSticker(editEntity,
                    videoPlayer != null && PlayerRegistry.hasMatted(videoPlayer.playerWrapper.id), false);
            videoPlayer.setHasSticker(realHasSticker);
            // start comes before seekTo, so playback resumes from the start position rather than
            // from wherever it stopped.
            videoPlayer.start();
            videoPlayer.seekTo(viewModel.getStartPosition(), true);
        }

        if (coverComponent != null) {
            coverComponent.setCoverPath(editEntity.getCoverPath());
        }

        if (trimView != null) {
            trimView.setSnapshotTime(viewModel.getStartPosition());
            trimView.resetSnapshot();
        }

        if (editLayer != null) {
            editLayer.setEntity(editEntity);
            EditLayer layer = editLayer;
            List<StickerVm> stickerList = layer.stickerManager.getStickerList();
            if (stickerList != null) {
                for (StickerVm vm : stickerList) {
                    View stickerView = vm.getStickerView();
                    // The map lookup may return null for a sticker with no stored trim; that null
                    // is passed on to applyGifTrimParams as it is.
                    TrimVideoParams params = (TrimVideoParams) layer.trimParamsMap.get(vm);
                    // only initialized GIF stickers get their trim params applied
                    if (stickerView != null && vm.hasInit && StickerType.Gif.code == vm.getType()) {
                        layer.applyGifTrimParams(params,
                                (SSZMediaGifImageView) vm.getStickerView().findViewById(R.id.gif_image));
                    }
                }
            }
        }
    }

    @Override
    public final void applyBottomBarEntity(MediaEditBottomBarEntity fromEditEntity) {
        videoPlayer.setVoiceOverData(
                MediaStickerUtils.buildVoiceOverData(fromEditEntity)
        );
    }

    @Override
    public final void restartPlayer() {
        if (videoPlayer != null) {
            videoPlayer.start();
            videoPlayer.seekTo(viewModel.getStartPosition(), true);
        }
    }

    @Override
    public final void resumePlayer() {
        if (videoPlayer != null) {
            videoPlayer.start();
        }
    }

    @Override
    public final void pausePlayer() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    public final void setPlayerMute(boolean mute) {
        if (videoPlayer != null) {
            videoPlayer.setVisibleToUser(mute);
        }
    }

    @Override
    public final long getPlaybackPosition() {
        return videoPlayer.getCurrentPosition();
    }

    @Override
    public final void setVideoVolume(float volume) {
        videoPlayer.setVolume("TRACK_VIDEO", volume);
    }

    @Override
    public final void onVideoVolumeChanged(float volume) {
        videoPlayer.setVolume("TRACK_VIDEO", volume);
    }

    @Override
    public final void setBgmVolume(float volume) {
        videoPlayer.setVolume("TRACK_BGM", volume);
    }

    @Override
    public final void onBgmVolumeChanged(float volume) {
        videoPlayer.setVolume("TRACK_BGM", volume);
    }

    @Override
    public final void setVoiceEffect(int voiceEffect) {
        videoPlayer.setVoiceEffect(voiceEffect);
    }

    @Override
    public final void setStickerCompressManager(StickerCompressManager stickerCompressManager) {
        this.stickerCompressManager = stickerCompressManager;
    }

    @Override
    public final void setBgmAudioPlayer(BgmAudioInfo audioInfo) {
        VoiceOverData voiceOverData = null;
        if (audioInfo != null) {
            voiceOverData = new VoiceOverData(audioInfo.audioPath, audioInfo.startTime, audioInfo.endTime,
                    audioInfo.volume, audioInfo.duration);
            voiceOverData.loop = audioInfo.loop;
        }
        videoPlayer.setVoiceOverData(voiceOverData);
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMuteChangeMessage(MuteChangeMessage message) {
        if (videoPlayer != null) {
            // Defaults to 100 when there is no edit entity. A mute message always forces 0.
            float volume = 100F;
            if (viewModel.editEntity != null) {
                volume = (int) (viewModel.editEntity.getVolume() * 100);
            }
            videoPlayer.setVolume("TRACK_VIDEO", message.isMute ? 0F : volume);
        }
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetDownloadMusicResultEvent(DownloadMusicResultEvent event) {
        if (editLayer != null) {
            editLayer.onMusicDownloaded(
                    event.musicInfo,
                    l0.k(event.musicInfo.musicPath)
            );
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    /**
     * Seeks the fragment's player back to the start position, so fragment.videoPlayer must already
     * exist. It then posts a task on the edit layer. If the music edit panel is visible, it also
     * runs a task for that panel on the UI thread.
     */
    public static void refreshEditLayerState(SSZMediaVideoEditFragment fragment) {
        fragment.videoPlayer.seekTo(fragment.viewModel.getStartPosition(), true);

        EditLayer editLayer = fragment.editLayer;
        if (editLayer == null) {
            return;
        }

        editLayer.post(new y(fragment, 24));

        MusicEditView musicEditView = fragment.editLayer.musicEditView;
        // Nothing more is done for the music panel while its content view is hidden.
        if (musicEditView.contentView.getVisibility() != View.VISIBLE) {
            return;
        }

        com.appsflyer.internal.j task = new com.appsflyer.internal.j(musicEditView, 19);
        // run directly on the main thread, otherwise hand over to the UI thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            ThreadManager.getInstance().postToUiThread(new SafeRunnable(task));
        }
    }
}
