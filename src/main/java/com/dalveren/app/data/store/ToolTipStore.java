package com.dalveren.app.data.store;

/**
 * Which tooltips were shown.
 */
public class ToolTipStore {
}
