package com.dalveren.app.network.http.api;

/**
 * The notification sound endpoints, made by the app's Retrofit.
 */
public interface NotificationSoundApi {
}
