package com.dalveren.app.ui.base;

/**
 * Tracks the activities of the app.
 */
public class ActivityTracker {
}
