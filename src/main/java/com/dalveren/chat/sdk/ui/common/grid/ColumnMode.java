package com.dalveren.chat.sdk.ui.common.grid;

/**
 * Column setting that GGridView.setColumnCount(ColumnMode) takes; that overload builds no grid from
 * it, so no mode is named here.
 */
public enum ColumnMode {
}
