package com.dalveren.sz.mediasdk.ui.view.tool;

import android.view.View;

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
}
