package com.dalveren.sdk.modules.app.application;

/**
 * The application's data that an ApplicationProvider answers; the first commit reads no field of it.
 */
public class ApplicationData {
}
