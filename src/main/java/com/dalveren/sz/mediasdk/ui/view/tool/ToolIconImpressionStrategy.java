package com.dalveren.sz.mediasdk.ui.view.tool;

/** How the tool column counts its icons' impressions: each icon once as it comes into view. */
public final class ToolIconImpressionStrategy implements MediaToolIconPanel.ImpressionStrategy {
}
