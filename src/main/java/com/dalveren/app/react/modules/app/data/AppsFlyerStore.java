package com.dalveren.app.react.modules.app.data;

/**
 * The install-attribution data the app keeps; the app component sets it on the application.
 */
public class AppsFlyerStore {
}
