package com.dalveren.app.util;

/**
 * The app-wide bus for data events.
 */
public class EventBus {
}
