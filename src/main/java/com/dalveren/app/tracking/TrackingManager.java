package com.dalveren.app.tracking;

/**
 * The app's tracker of user actions, handed to the processors that track.
 */
public class TrackingManager {
}
