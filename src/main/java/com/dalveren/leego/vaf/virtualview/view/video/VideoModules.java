/*
 * Holds three string constants that name video modules.
 */
package com.dalveren.leego.vaf.virtualview.view.video;

public interface VideoModules {
    String SHOPEE_VIDEO = "shopee_video";

    String DD_VIDEO_CARD = "dd_video";

    String DD_HIGHLIGHT_VIDEO_CARD = "dd_highlight_video";
}
