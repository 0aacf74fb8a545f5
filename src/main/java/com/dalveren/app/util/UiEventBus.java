package com.dalveren.app.util;

/**
 * The app-wide bus for UI events.
 */
public class UiEventBus {
}
