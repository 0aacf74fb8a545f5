package com.dalveren.sz.mediasdk.ui.view.tool.bean;

/**
 * What the take page tells its tools when a recording ends: the length recorded so far, in ms.
 */
public class ToolEvent {
    public int totalDuration;
}
