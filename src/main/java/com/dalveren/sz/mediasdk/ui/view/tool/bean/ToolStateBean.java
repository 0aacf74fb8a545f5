package com.dalveren.sz.mediasdk.ui.view.tool.bean;

/**
 * A tool's state changed on the take page; the tools refresh what they show.
 */
public class ToolStateBean {
}
