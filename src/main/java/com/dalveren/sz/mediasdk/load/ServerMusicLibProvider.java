/*
 * Serves a job's music library from a music server, using blocking OkHttp calls that run on the
 * caller's thread. Each call reads the server address from the system property, and falls back to
 * a local default when the property is unset. The track-list calls share fetch, which queries that
 * address itself. Tabs, search and recent go through sibling, which resolves a relative path
 * against it. An unparseable address gives null, a failed request or non-success status throws
 * IllegalStateException, and a parsed answer without its list gives null.
 */
package com.dalveren.sz.mediasdk.load;

import com.dalveren.sz.mediasdk.data.SSZMusicResponse;
import com.dalveren.sz.mediasdk.data.SSZMusicTabResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The music library that a media job reads when its host sets none: one tab's tracks from the music server,
 * asked as GET {@code <url>?job_id=..&tab=..} (with {@code &category_id=..} for one category) and answered as {@code {"list":[{"music_id":..,"title":..,"url":..},..]}}.
 * Beside it, {@code tabs?job_id=..&offset=..} answers the library's tabs as {@code {"tabs":[{"id":..,"name":..,"type":..},..]}}
 * and {@code search?job_id=..&keyword=..&offset=..&limit=..} answers
 * a page of matching music as the list does, and {@code recent?job_id=..} takes the recently used music ids as a POSTed JSON array.
 * The server's address is the system property {@value #URL_SETTING}.
 */
public class ServerMusicLibProvider implements MusicLibProvider {
    /**
     * Read again on every call, so changing the property affects the next request without a new
     * provider.
     */
    public static final String URL_SETTING = "mediasdk.music.url";

    /**
     * Shared by every call of this provider; execute() blocks the calling thread until the answer
     * arrives.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    @Override
    public SSZMusicResponse.MusicItem getMusicList(String jobId, String tabId) {
        // Passes no category, so fetch leaves category_id out of the query.
        return fetch(jobId, tabId, null);
    }

    @Override
    public SSZMusicResponse.MusicItem getCategoryMusicList(String jobId, String tabId, int categoryId) {
        // Turned into a string so that fetch can use null for "no category".
        return fetch(jobId, tabId, String.valueOf(categoryId));
    }

    @Override
    public SSZMusicTabResponse getMusicTabs(String jobId, int offset) {
        HttpUrl url = sibling("tabs", jobId);
        if (url == null) {
            // An unusable address gives null here rather than an exception.
            return null;
        }
        url = url.newBuilder().addQueryParameter("offset", String.valueOf(offset)).build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // Thrown so the one catch below wraps status failures and network failures alike,
                // with the status code kept in the cause's message.
                throw new IOException("HTTP " + response.code());
            }
            SSZMusicTabResponse tabs = gson.fromJson(body.charStream(), SSZMusicTabResponse.class);
            // Both an empty answer (Gson gives null) and one without "tabs" come back as null.
            return tabs == null || tabs.getTabs() == null ? null : tabs;
        } catch (IOException e) {
            throw new IllegalStateException("music tabs failed", e);
        }
    }

    @Override
    public SSZMusicResponse.MusicItem searchMusic(String jobId, String keyword, int offset, int limit) {
        HttpUrl url = sibling("search", jobId);
        if (url == null) {
            return null;
        }
        // Appended after job_id; OkHttp percent-encodes the keyword.
        url = url.newBuilder().addQueryParameter("keyword", keyword).addQueryParameter("offset", String.valueOf(offset))
                .addQueryParameter("limit", String.valueOf(limit)).build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            SSZMusicResponse.MusicItem item = gson.fromJson(body.charStream(), SSZMusicResponse.MusicItem.class);
            // As with the tabs, an answer without "list" is reported as null, not as an empty
            // page.
            return item == null || item.getList() == null ? null : item;
        } catch (IOException e) {
            throw new IllegalStateException("music search failed", e);
        }
    }

    @Override
    public void uploadRecentMusic(String jobId, List<String> musicIds) {
        HttpUrl url = sibling("recent", jobId);
        if (url == null) {
            return;
        }
        // The ids go as a JSON array, e.g. ids a and b become ["a","b"].
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), gson.toJson(musicIds));
        try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            // Only the status is checked; the answer's body is never read.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
        } catch (IOException e) {
            throw new IllegalStateException("recent music upload failed", e);
        }
    }

    /** The server's {@code path} beside the music list's address, for the job. */
    private HttpUrl sibling(String path, String jobId) {
        HttpUrl base = HttpUrl.parse(System.getProperty(URL_SETTING, "http://localhost/api/music/list"));
        HttpUrl url = base == null ? null : base.resolve(path);
        return url == null ? null : url.newBuilder().addQueryParameter("job_id", jobId).build();
    }

    private SSZMusicResponse.MusicItem fetch(String jobId, String tabId, String categoryId) {
        // Unlike sibling, this uses the configured address itself as the list endpoint.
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
            // The tab id goes into the message so a failure can be traced to its tab.
            throw new IllegalStateException("music list of tab " + tabId + " failed", e);
        }
    }
}
