package com.dalveren.sz.mediasdk.ui.view.tool.iview;

import com.dalveren.sz.mediasdk.data.AdaptRegion;
import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper;
import com.dalveren.sz.mediasdk.ui.view.tool.bean.ToolEvent;
import com.dalveren.sz.mediasdk.ui.view.tool.bean.ToolStateEvent;

/**
 * What the take page tells a part of its tool panel: the page's tool wrapper, the camera mode
 * (panel type), the tools' states, the page's life and the region left free by the notch.
 */
public interface ToolPanelCallback {

    void setToolWrapper(ToolWrapper toolWrapper);

    void applyType(int type);

    void onEnterAnimation(Object event);

    void onExitAnimation(Object event);

    void reportScrollImpression();

    void onToolStateChanged(ToolStateEvent event);

    void onToolsReset();

    void onToolsVisible();

    void onToolsHidden();

    void onAnimHideChanged(int index, boolean isAnimHide);

    void onReset(boolean keepStatus);

    void onPlayerEvent(com.google.android.exoplayer2.source.chunk.g event);

    void onMusicChanged(MusicInfo musicInfo);

    void onClear();

    void removeExtraView();

    void onRefresh();

    void onToolEvent(ToolEvent event);

    void onAdaptRegion(AdaptRegion region);

    void onUpdate();

    void onPause();

    void onStop();

    void onResume();
}
