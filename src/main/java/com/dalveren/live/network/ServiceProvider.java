package com.dalveren.live.network;

import com.dalveren.live.livewrapper.LiveWrapperConstants;
import com.dalveren.live.network.retrofit.ResultJsonDeserializer;
import com.dalveren.live.network.retrofit.entity.ApiResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the live module's server APIs: Retrofit services on the live server ({@code live.server.url})
 * whose answers are read as {@link ApiResult}s by {@link ResultJsonDeserializer}.
 */
public final class ServiceProvider {
    private static volatile Retrofit retrofit;
    private static volatile String retrofitServer;

    private ServiceProvider() {
    }

    /** The service; null when no live server is set. */
    public static <T> T create(Class<T> service) {
        String server = LiveWrapperConstants.serverUrl();
        if (server == null) {
            return null;
        }
        Retrofit current = retrofit;
        if (current == null || !server.equals(retrofitServer)) {
            Gson gson = new GsonBuilder()
                .registerTypeHierarchyAdapter(ApiResult.class, new ResultJsonDeserializer())
                .create();
            current = new Retrofit.Builder()
                .baseUrl(server + "/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
            retrofit = current;
            retrofitServer = server;
        }
        return current.create(service);
    }
}
