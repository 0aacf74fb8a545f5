package com.dalveren.app.manager.source;

/**
 * Where screenshots are taken from.
 */
public class ScreenshotSource {
}
