package com.dalveren.sz.mediasdk.load;

import com.dalveren.sz.mediasdk.data.SSZMusicResponse;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The music library that a media job reads when its host sets none: one tab's tracks from the music server,
 * asked as GET {@code <url>?job_id=..&tab=..} (with {@code &category_id=..} for one category) and answered as {@code {"list":[{"music_id":..,"title":..,"url":..},..]}}.
 * The server's address is the system property {@value #URL_SETTING}.
 */
public class ServerMusicLibProvider implements MusicLibProvider {
    public static final String URL_SETTING = "mediasdk.music.url";

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    @Override
    public SSZMusicResponse.MusicItem getMusicList(String jobId, String tabId) {
        return fetch(jobId, tabId, null);
    }

    @Override
    public SSZMusicResponse.MusicItem getCategoryMusicList(String jobId, String tabId, int categoryId) {
        return fetch(jobId, tabId, String.valueOf(categoryId));
    }

    private SSZMusicResponse.MusicItem fetch(String jobId, String tabId, String categoryId) {
        HttpUrl base = HttpUrl.parse(System.getProperty(URL_SETTING, "http://localhost/api/music/list"));
        if (base == null) {
            return null;
        }
        HttpUrl.Builder builder = base.newBuilder().addQueryParameter("job_id", jobId).addQueryParameter("tab", tabId);
        if (categoryId != null) {
            builder.addQueryParameter("category_id", categoryId);
        }
        HttpUrl url = builder.build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            SSZMusicResponse.MusicItem item = gson.fromJson(body.charStream(), SSZMusicResponse.MusicItem.class);
            return item == null || item.getList() == null ? null : item;
        } catch (IOException e) {
            throw new IllegalStateException("music list of tab " + tabId + " failed", e);
        }
    }
}
