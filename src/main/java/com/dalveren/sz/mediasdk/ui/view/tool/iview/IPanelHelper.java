package com.dalveren.sz.mediasdk.ui.view.tool.iview;

/**
 * A take-page tool whose panel is shown over the camera and hidden again.
 */
public interface IPanelHelper {

    void setPanelVisible(boolean visible);

    boolean isPanelShowing();
}
