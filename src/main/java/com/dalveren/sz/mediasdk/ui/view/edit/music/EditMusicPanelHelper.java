package com.dalveren.sz.mediasdk.ui.view.edit.music;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dalveren.sz.mediasdk.bgm.panel.MusicPanelView;
import com.dalveren.sz.mediasdk.bgm.panel.MusicVolumePanelView;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.sz.mediasdk.ui.view.edit.EditLayer;

/**
 * The edit layer's music panels: the music panel with the volume bars, and the music editor that
 * cuts the chosen music. A bar let go sets the layer's volume of its sound.
 */
public class EditMusicPanelHelper {
    public final MusicPanelView musicPanelView;
    public final MusicEditView musicEditPanel;

    public EditMusicPanelHelper(EditLayer layer, MusicEditView musicEditPanel) {
        this.musicEditPanel = musicEditPanel;
        musicPanelView = new MusicPanelView(layer.getContext(), null);
        musicPanelView.setVisibility(View.GONE);
        layer.addView(musicPanelView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        musicPanelView.volumePanel.setMusicVolumePanelCallback(new MusicVolumePanelView.Callback() {
            @Override
            public void onOriginalVolumeDrag(float value) {
            }

            @Override
            public void onOriginalVolumeChanged(float value, boolean fromUser) {
                layer.setOriginalVolume(value);
            }

            @Override
            public void onMusicVolumeDrag(float value) {
            }

            @Override
            public void onMusicVolumeChanged(float value, boolean fromUser) {
                layer.setMusicVolume(value);
            }
        });
    }

    /**
     * Shows the panel at the given volumes: the original sound's bar takes touch only while the
     * media keeps its own sound, the music's only when the media has music.
     */
    public void showMusicPanel(MediaEditBottomBarEntity entity, float originalVolume, float musicVolume) {
        MusicVolumePanelView volumePanel = musicPanelView.volumePanel;
        volumePanel.setOriginalVolume(originalVolume);
        volumePanel.setMusicVolume(musicVolume);
        if (entity != null && entity.isKeepVideoSound()) {
            volumePanel.setSeekEnable(false);
        } else {
            volumePanel.setSeekDisable(false);
        }
        if (entity != null && entity.getMusicInfo() != null) {
            volumePanel.setSeekEnable(true);
        } else {
            volumePanel.setSeekDisable(true);
        }
        musicPanelView.setVisibility(View.VISIBLE);
    }

    /** Hides the music panel; the volumes stay as the bars left them. */
    public void hideMusicPanel(boolean confirm) {
        musicPanelView.setVisibility(View.GONE);
    }
}
