/*
 * Declares how the app builds its network layer: setupApp receives the ApplicationHolder, three
 * methods return OkHttpClient instances shaped by boolean flags plus an auth provider or a
 * Context, and createApiClient builds an ApiClient, chat or not, around a given response
 * interceptor.
 */
package com.dalveren.app.application;

import android.content.Context;

import com.garena.network.ApiClient;
import com.dalveren.app.network.ResponseInterceptor;
import com.dalveren.app.network.http.auth.AuthenticationProvider;

import okhttp3.OkHttpClient;

public interface AppNetworkFactory {

  void setupApp(ApplicationHolder app);

  OkHttpClient createSecureHttpClient(boolean enableLoggingInterceptor, boolean enableMitmPrevention, AuthenticationProvider authenticationProvider);

  OkHttpClient createAuthHttpClient(boolean enableLoggingInterceptor, boolean enableMitmPrevention, AuthenticationProvider authenticationProvider);

  OkHttpClient createHttpClient(boolean log, boolean forceRefresh, Context context);

  ApiClient createApiClient(boolean isChatApi, ResponseInterceptor localResponseInterceptor);
}
