package com.dalveren.liveimsdk.custom.network;

import com.dalveren.live.livewrapper.LiveWrapperConstants;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The live IM's connection to the live server: a pull asks for the messages after the last one
 * seen ({@code GET <live.server.url>/live/im/messages?after=<id>}, a JSON array of objects with
 * {@code id} and {@code content}) and hands the new ones to the callback; one without text content
 * is skipped. No server, an error status or a bad body hands nothing.
 */
public class CustomNetworkManager {

    public interface Callback {
        void onMessages(List<String> messages);
    }

    public static CustomNetworkManager instance;

    public Callback callback;
    private final OkHttpClient client = new OkHttpClient();
    private long lastId;

    public static synchronized CustomNetworkManager getInstance() {
        if (instance == null) {
            instance = new CustomNetworkManager();
        }
        return instance;
    }

    /** A new presenter's pulls start again from the room's first message. */
    public void startOver(Callback callback) {
        this.callback = callback;
        lastId = 0;
    }

    public void pull() {
        String server = LiveWrapperConstants.serverUrl();
        if (server == null) {
            return;
        }
        List<String> messages = new ArrayList<>();
        Request request = new Request.Builder().url(server + "/live/im/messages?after=" + lastId).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            JsonArray array = JsonParser.parseString(response.body().string()).getAsJsonArray();
            for (JsonElement element : array) {
                long id = element.getAsJsonObject().get("id").getAsLong();
                if (id > lastId) {
                    JsonElement content = element.getAsJsonObject().get("content");
                    lastId = id;
                    if (content != null && content.isJsonPrimitive()) {
                        messages.add(content.getAsString());
                    }
                }
            }
        } catch (Exception e) {
            return;
        }
        Callback current = callback;
        if (current != null && !messages.isEmpty()) {
            current.onMessages(messages);
        }
    }
}
