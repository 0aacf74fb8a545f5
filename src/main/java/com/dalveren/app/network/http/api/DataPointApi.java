package com.dalveren.app.network.http.api;

/**
 * The data point endpoints, made by the app's Retrofit.
 */
public interface DataPointApi {
}
