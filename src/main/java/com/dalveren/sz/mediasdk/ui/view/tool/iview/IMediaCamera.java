package com.dalveren.sz.mediasdk.ui.view.tool.iview;

/**
 * The take page's camera, as its tools see it.
 */
public interface IMediaCamera {

    /** The media job the page takes for. */
    String getJobId();

    /** The camera's mode tab: "video" or "photo". */
    String getCameraMode();
}
