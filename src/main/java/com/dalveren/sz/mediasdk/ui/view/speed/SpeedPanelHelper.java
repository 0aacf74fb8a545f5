package com.dalveren.sz.mediasdk.ui.view.speed;

import android.view.View;

import com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IToolComponent;

/**
 * The take page's recording speed row: the speeds to pick from, the one the camera records at
 * marked. The panel fades it in and out ({@code SSZMediaToolPanel.setSpeedPanelVisible}).
 */
public class SpeedPanelHelper implements IToolComponent {

    static final float[] SPEEDS = {0.3f, 0.5f, 1.0f, 2.0f, 3.0f};
    static final String[] LABELS = {"0.3x", "0.5x", "1x", "2x", "3x"};

    public final SpeedPanel speedPanel;
    public ToolWrapper toolWrapper;

    public SpeedPanelHelper(SpeedPanel speedPanel) {
        this.speedPanel = speedPanel;
        speedPanel.setVisibility(View.GONE);
        for (int i = 0; i < SPEEDS.length; i++) {
            speedPanel.speedOptions.add(new SpeedOption(LABELS[i], SPEEDS[i]));
        }
        speedPanel.rebuildOptions();
    }

    @Override
    public void setToolWrapper(ToolWrapper toolWrapper) {
        this.toolWrapper = toolWrapper;
    }

    /** Marks the speed the camera records at (1x without a camera). */
    public void updateSpeedPanel() {
        float speed = toolWrapper != null ? toolWrapper.speed : 1.0f;
        for (int i = 0; i < speedPanel.speedOptions.size(); i++) {
            if (speedPanel.speedOptions.get(i).speed == speed) {
                speedPanel.setDefaultIndex(i);
                return;
            }
        }
    }
}
