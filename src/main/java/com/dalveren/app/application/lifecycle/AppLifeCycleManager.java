package com.dalveren.app.application.lifecycle;

/**
 * The app's lifecycle manager.
 */
public class AppLifeCycleManager {
}
