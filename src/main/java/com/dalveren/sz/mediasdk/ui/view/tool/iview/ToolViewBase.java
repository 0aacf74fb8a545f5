package com.dalveren.sz.mediasdk.ui.view.tool.iview;

import com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper;
import com.dalveren.sz.mediasdk.ui.view.tool.bean.ToolEvent;

/**
 * A take-page tool with a panel of its own, shown over the camera and hidden again.
 */
public abstract class ToolViewBase {

    /** Told when the panel has gone. */
    public interface DismissListener {
        void onDismiss();
    }

    public ToolWrapper toolWrapper;
    public DismissListener dismissListener;
    /** The page's tools as the tool keeps them once set. */
    public ToolWrapper mToolWrapper;

    public abstract boolean isPanelShown();

    public abstract void showPanel();

    public abstract void hidePanel();

    public abstract void onRecordFinished(ToolEvent event);

    public abstract void reset();

    public abstract void onPause();

    public abstract void setToolWrapper(ToolWrapper toolWrapper);

    /** The mode under which the tool's icon stands on the panel: the panel's current one. */
    public int getToolPosition(IMediaToolPanel tools) {
        return tools.getCurrentState();
    }

    /** Whether the tool's panel may open; open unless a tool says otherwise. */
    public boolean isPanelEnabled() {
        return true;
    }

    /** The camera mode is shown. */
    public void onShowCameraMode() {
    }

    /** Capture starts. */
    public void onTakingMedia() {
    }

    /** A magic was applied ({@code event.c}) and whether the user chose it. */
    public void onMagicUpdate(com.google.android.exoplayer2.source.chunk.g event) {
    }

    /** The magic panel is shown. */
    public void onMagicPanelShown() {
    }

    /** A tab of the tool's panel is selected. */
    public void onTabSelected(int index) {
    }

    /** Milliseconds since the tool's last update; none kept here. */
    public int getElapsedSinceUpdate() {
        return 0;
    }

    /** The tool's panel view, or null while it has none. */
    public android.view.View getPanelView() {
        return null;
    }

    /** The magic the tool has applied, or null. */
    public com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity getMagicEffectEntity() {
        return null;
    }

    /** The mode under which the tool's icons stand for a camera type: the type itself. */
    public int toPostType(int cameraType) {
        return cameraType;
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
