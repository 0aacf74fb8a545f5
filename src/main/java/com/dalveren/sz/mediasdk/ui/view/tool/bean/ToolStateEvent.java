package com.dalveren.sz.mediasdk.ui.view.tool.bean;

/**
 * A tool's state changed (shown, enabled, selected); the panels refresh what depends on it.
 */
public class ToolStateEvent {
}
