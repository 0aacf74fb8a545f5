/*
 * Handles a tap on the add-music button. If the helper reports the panel as busy, the tap is
 * ignored. The first tap builds the whole set of music views and registers each with the helper,
 * positioned at the button's bottom edge. Every tap then shows the music panel, marks the helper's
 * current music on it, and asks the helper to slide it in once it has been laid out.
 */
package com.dalveren.sz.mediasdk.ui.view.music;

import android.content.Context;
import android.view.View;

import com.dalveren.sz.mediasdk.bgm.trim.BGMVoiceCutView;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.editpage.panel.music.SSZMusicPanelViewModel;
import com.dalveren.sz.mediasdk.ui.view.edit.music.SSZMusicPanelViewV3;
import com.dalveren.sz.mediasdk.ui.view.edit.music.SSZMusicSearchView;
import com.dalveren.sz.mediasdk.ui.view.edit.music.SSZMusicVolumePanelV3;
import com.dalveren.sz.mediasdk.util.ConfigUtils;
import com.dalveren.sz.mediasdk.widget.SSZDisableMultiFingerView;

/**
 * The add-music button's tap: the music panel (its list, volume, search and trim views, made on the
 * first tap under the button) slides in with the chosen music marked.
 */
public class AddMusicClickListener implements View.OnClickListener {
    public final MusicPanelHelper helper;

    public AddMusicClickListener(MusicPanelHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View view) {
        if (helper.isPanelBusy) {
            return;
        }
        // The views are built only once, because the helper keeps them after the first tap.
        if (helper.musicPanel == null) {
            createPanels(view.getContext());
        }
        helper.musicPanel.setMusicPanelShow(true);
        helper.musicPanel.onMusicSelected(helper.musicInfo, false, 0f, 0f, true, false);
        helper.slideInWhenLaidOut(helper.musicPanel, null);
    }

    private void createPanels(Context context) {
        // Every view is placed using this same top offset, which is the button's bottom edge
        // within its parent.
        int top = helper.musicButton.getBottom();
        // The multi-finger blocking view starts hidden and is registered before the panels.
        helper.disableFingerView = new SSZDisableMultiFingerView(context);
        helper.disableFingerView.setVisibility(View.GONE);
        helper.createPanel(helper.disableFingerView, top);
        helper.previewContainer = new SSZDisableMultiFingerView(context);
        helper.createPanel(helper.previewContainer, top);
        SSZMusicPanelViewV3 panel = new SSZMusicPanelViewV3(context);
        panel.setPageType("camera");
        panel.setMusicEditPanelCallback(helper);
        // Without a tool controller the job id is null. If no global config is found for the job
        // id, the panel is left without a view model.
        String jobId = helper.toolController != null ? helper.toolController.getJobId() : null;
        SSZMediaGlobalConfig globalConfig = ConfigUtils.getGlobalConfig(jobId);
        if (globalConfig != null) {
            helper.viewModel = new SSZMusicPanelViewModel("camera", "music", globalConfig);
            panel.setViewModel(helper.viewModel);
        }
        helper.musicPanel = panel;
        helper.createPanel(panel, top);
        helper.volumePanel = new SSZMusicVolumePanelV3(context, null);
        helper.createPanel(helper.volumePanel, top);
        helper.searchView = new SSZMusicSearchView(context, null);
        helper.createPanel(helper.searchView, top);
        helper.voiceCutView = new BGMVoiceCutView(context, null);
        helper.createPanel(helper.voiceCutView, top);
    }
}
