package com.dalveren.sz.mediasdk.magic;

import android.content.Context;

import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.config.SSZRecommendedMagicConfig;
import com.dalveren.sz.mediasdk.ui.view.tool.SSZMediaToolPanel;
import com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IToolComponent;

/**
 * The magic recommended for a shoot: the job's config, the video it shoots for and the
 * recommendation the page was given (the tool panel keeps its last complete one in the shared
 * preferences).
 */
public final class MagicRecShootHelper implements IToolComponent {
    public final Context context;
    public SSZMediaGlobalConfig globalConfig;
    public String videoId;
    public SSZRecommendedMagicConfig recommendedConfig;
    public ToolWrapper toolWrapper;

    public MagicRecShootHelper(SSZMediaToolPanel panel) {
        this.context = panel.getContext();
    }

    @Override
    public void setToolWrapper(ToolWrapper toolWrapper) {
        this.toolWrapper = toolWrapper;
    }
}
