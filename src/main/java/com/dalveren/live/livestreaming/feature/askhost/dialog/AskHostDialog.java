package com.dalveren.live.livestreaming.feature.askhost.dialog;

/** The room's dialog that asks the streamer about a product: whether it shows, and the product (-1 none). */
public class AskHostDialog {
    public boolean isShowing;
    public long targetId = -1L;
}
