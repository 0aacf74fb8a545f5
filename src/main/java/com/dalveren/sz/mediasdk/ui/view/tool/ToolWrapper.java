package com.dalveren.sz.mediasdk.ui.view.tool;

import android.view.View;

import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity;
import com.dalveren.sz.mediasdk.ui.view.tool.icon.ToolIcon;
import com.dalveren.sz.mediasdk.util.track.TrackReporter;
import com.google.gson.JsonObject;

import java.util.List;

import com.dalveren.sz.mediasdk.ui.view.tool.iview.IMediaCamera;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IMediaToolPanel;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.ToolMagicDataSource;

/**
 * What the take page's tools reach of the page: its camera, its tool panel and the effect's side
 * ({@link #magicDataSource}, set by the page).
 */
public class ToolWrapper {

    public final IMediaCamera camera;
    public final IMediaToolPanel toolPanel;
    public ToolMagicDataSource magicDataSource;
    public MagicSelectListener magicSelectListener;
    /** The speed the camera records at. */
    public float speed = 1.0f;

    /** Told of each magic picked on the magic panel. */
    public interface MagicSelectListener {
        void onMagicSelect(SSZMediaMagicEffectEntity entity);
    }

    public ToolWrapper(IMediaCamera camera, IMediaToolPanel toolPanel) {
        this.camera = camera;
        this.toolPanel = toolPanel;
    }

    public String getJobId() {
        return camera.getJobId();
    }

    /** The key the tools' events are reported under: the job's id. */
    public String getSourceKey() {
        return camera.getJobId();
    }

    /** The tab a tool's click is tracked with: the camera's mode. */
    public String getTrackInfo() {
        return camera.getCameraMode();
    }

    public IMediaToolPanel getTools() {
        return toolPanel;
    }

    /** The icon of the tool type shown for the mode, or null. */
    public View getToolView(int mode, int toolType) {
        return toolPanel.findToolIcon(mode, toolType);
    }

    public String getCameraMode() {
        return camera.getCameraMode();
    }

    /** The kind of media taken: the camera's mode. */
    public String getMediaType() {
        return camera.getCameraMode();
    }

    /** The kind of post tracked: the camera's mode. */
    public String getPostType() {
        return camera.getCameraMode();
    }

    public int getPageMode() {
        return camera.getPageMode();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean isFrontCamera() {
        return camera.isFrontCamera();
    }

    public void switchCamera() {
        camera.switchCamera();
    }

    public ToolIcon findToolItem(int mode, int toolType) {
        return toolPanel.findToolIcon(mode, toolType);
    }

    public List<ToolIcon> getMagicIcons(int mode) {
        return toolPanel.getMagicToolIcons(mode);
    }

    /** Opens the magic panel. */
    public void showPanel() {
        toolPanel.showMagicPanel();
    }

    public void setMagicPanelVisible(boolean visible) {
        camera.setMagicPanelVisible(visible);
    }

    public void setMusicEntity(SSZMediaMagicEffectEntity entity) {
        camera.setMusicEntity(entity);
    }

    public void setMagicEntity(com.google.android.exoplayer2.source.chunk.g magic) {
        camera.setMagicEntity(magic);
    }

    public void showToast(String content, boolean showAbove) {
        camera.showToast(content, showAbove);
    }

    /** The magic changed while the panel was open: "add", "edit" or "cancel". */
    public void reportMagicChange(String result) {
        JsonObject params = new JsonObject();
        params.addProperty("action", result);
        params.addProperty("post_type", getPostType());
        TrackReporter.getInstance().report(getJobId(), "magic_change", params);
    }
}
