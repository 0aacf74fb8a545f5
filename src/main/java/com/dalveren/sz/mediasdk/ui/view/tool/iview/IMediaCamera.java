package com.dalveren.sz.mediasdk.ui.view.tool.iview;

import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity;

/**
 * The take page's camera, as its tools see it.
 */
public interface IMediaCamera {

    /** The media job the page takes for. */
    String getJobId();

    /** The camera's mode tab: "video" or "photo". */
    String getCameraMode();

    /** The page's recording mode, 1 when it records in segments. */
    int getPageMode();

    boolean isFrontCamera();

    void switchCamera();

    /** The magic panel was shown or hidden over the camera. */
    void setMagicPanelVisible(boolean visible);

    /** A magic with music of its own was picked: the page takes its music. */
    void setMusicEntity(SSZMediaMagicEffectEntity entity);

    /** The magic to apply to the camera (the magic and whether the user chose it), or null for none. */
    void setMagicEntity(com.google.android.exoplayer2.source.chunk.g magic);

    void showToast(String content, boolean showAbove);
}
