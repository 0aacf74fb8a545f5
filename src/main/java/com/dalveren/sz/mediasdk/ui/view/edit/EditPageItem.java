package com.dalveren.sz.mediasdk.ui.view.edit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.dalveren.sz.mediasdk.data.SSZTrimmerEntity;
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity;

import com.dalveren.sz.mediasdk.bgm.audioplayer.BgmAudioInfo;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressManager;

/**
 * One page of the one-media edit page: a media (its entity under {@link #KEY_MEDIA_ENTITY} in
 * the arguments) with its edit layer laid over it. Once the page's view is made the video is laid
 * out, the player built, the edit layer laid over them and the entity applied; the edit page
 * drives the player and the sound through the page.
 */
public abstract class EditPageItem extends Fragment {
    public static final String KEY_MEDIA_ENTITY = "media_entity";

    /** What the page shows: the media's entity and the size its video is laid out at. */
    public static class PageViewModel {
        public MediaEditBottomBarEntity editEntity;
        public int videoWidth;
        public int videoHeight;
        /** The video's person is cut out of its background: no cover or snapshot of the file. */
        public boolean hasMatted;
        /** The stitched video's sound is left out. */
        public boolean ignoreStitchAudio;
        /** The media's trim and magic effect as the edit view last set them. */
        public final MutableLiveData<SSZTrimmerEntity> trimmerData = new MutableLiveData<>();
        public final MutableLiveData<SSZMediaMagicEffectEntity> magicEffectData = new MutableLiveData<>();

        /** Where the media plays from: its kept start, 0 untrimmed. */
        public long getStartPosition() {
            return editEntity == null || editEntity.getTrimmerEntity() == null
                    ? 0L : editEntity.getTrimmerEntity().getVideoStartTime();
        }
    }

    public final PageViewModel viewModel = new PageViewModel();
    public EditLayer editLayer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getSerializable(KEY_MEDIA_ENTITY) instanceof MediaEditBottomBarEntity) {
            viewModel.editEntity = (MediaEditBottomBarEntity) arguments.getSerializable(KEY_MEDIA_ENTITY);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FrameLayout root = (FrameLayout) view;
        applyVideoLayout(root);
        initPlayer();
        editLayer = new EditLayer(view.getContext());
        root.addView(editLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        applyEditEntity();
        // A new trim or magic effect plays the media again from its start.
        viewModel.trimmerData.observe(getViewLifecycleOwner(), trimmer -> restartPlayer());
        viewModel.magicEffectData.observe(getViewLifecycleOwner(), effect -> restartPlayer());
    }

    /** The video's size fitted to the screen's width, keeping its shape; 0 by 0 when unknown. */
    public void applyVideoLayout(FrameLayout container) {
        MediaEditBottomBarEntity entity = viewModel.editEntity;
        int width = entity == null ? 0 : entity.calculateAndGetVideoWidth();
        int height = entity == null ? 0 : entity.calculateAndGetVideoHeight();
        if (width > 0 && height > 0) {
            viewModel.videoWidth = container.getResources().getDisplayMetrics().widthPixels;
            viewModel.videoHeight = (int) ((long) viewModel.videoWidth * height / width);
        } else {
            viewModel.videoWidth = 0;
            viewModel.videoHeight = 0;
        }
    }

    /** The edit layer edits the page's media. */
    public void applyEditEntity() {
        if (editLayer != null && viewModel.editEntity != null) {
            editLayer.setEntity(viewModel.editEntity);
        }
    }

    public abstract void initPlayer();

    public abstract void refreshEditState();

    public abstract void applyBottomBarEntity(MediaEditBottomBarEntity fromEditEntity);

    public abstract void restartPlayer();

    public abstract void resumePlayer();

    public abstract void pausePlayer();

    public abstract void setPlayerMute(boolean mute);

    public abstract long getPlaybackPosition();

    public abstract void setVideoVolume(float volume);

    public abstract void onVideoVolumeChanged(float volume);

    public abstract void setBgmVolume(float volume);

    public abstract void onBgmVolumeChanged(float volume);

    public abstract void setVoiceEffect(int voiceEffect);

    public abstract void setStickerCompressManager(StickerCompressManager stickerCompressManager);

    public abstract void setBgmAudioPlayer(BgmAudioInfo audioInfo);
}
