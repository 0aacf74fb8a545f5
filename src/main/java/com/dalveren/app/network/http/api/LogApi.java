package com.dalveren.app.network.http.api;

/**
 * The log endpoints, made by the app's Retrofit.
 */
public interface LogApi {
}
