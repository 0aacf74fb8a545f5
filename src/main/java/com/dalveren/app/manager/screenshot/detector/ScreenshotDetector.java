package com.dalveren.app.manager.screenshot.detector;

/**
 * Detects screenshots taken of the app.
 */
public class ScreenshotDetector {
}
