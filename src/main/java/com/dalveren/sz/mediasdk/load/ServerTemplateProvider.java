/*
 * Fetches recommended templates from the sticker server, on a thread of a shared pool. The address
 * is read for each request. The callback runs on that pool thread and is called exactly once per
 * request. It gets the template list on success, or onError with the HTTP status or -1 for a bad
 * address, a network or parse failure, or an answer without a list.
 */
package com.dalveren.sz.mediasdk.load;

import android.text.TextUtils;

import com.dalveren.sz.mediasdk.config.SSZMediaTemplateModel;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The templates a media job reads when its host sets none, from the sticker server (the system property
 * {@value ServerStickerProvider#URL_SETTING}): {@code GET <url>/recommended_templates?job_id=..&photo_count=..
 * &video_count=..&media_categories=..&backup_template_used=..} (the categories joined by commas), answered as
 * {@code {"list":[..]}} of the templates' JSON. The request runs off the calling thread.
 */
public class ServerTemplateProvider implements TemplateProvider {
    /**
     * Static, so all instances share one cached pool, which creates threads as needed and reuses
     * idle ones.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private final OkHttpClient client = new OkHttpClient();

    static class TemplateList {
        List<SSZMediaTemplateModel> list;
    }

    @Override
    public void loadRecommendedTemplates(String jobId, int photoCount, int videoCount, List<String> mediaCategories,
                                         boolean isBackupTemplateUsed, LoadCallback callback) {
        EXECUTOR.execute(() -> {
            // The default is used when the property is unset; only an unparseable value reaches
            // the null branch.
            HttpUrl base = HttpUrl.parse(System.getProperty(ServerStickerProvider.URL_SETTING, "http://localhost/api/sticker"));
            if (base == null) {
                callback.onError(-1, new IOException("no sticker server address in " + ServerStickerProvider.URL_SETTING));
                return;
            }
            // Example: categories photo and video with the backup template in use add
            // media_categories=photo,video and backup_template_used=true.
            HttpUrl url = base.newBuilder().addPathSegment("recommended_templates").addQueryParameter("job_id", jobId)
                    .addQueryParameter("photo_count", String.valueOf(photoCount))
                    .addQueryParameter("video_count", String.valueOf(videoCount))
                    .addQueryParameter("media_categories", TextUtils.join(",", mediaCategories))
                    .addQueryParameter("backup_template_used", String.valueOf(isBackupTemplateUsed)).build();
            TemplateList templates;
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    callback.onError(response.code(), new IOException("HTTP " + response.code() + " for " + url));
                    return;
                }
                // Gson's parse errors are RuntimeExceptions and are caught below as onError(-1).
                templates = new Gson().fromJson(body.charStream(), TemplateList.class);
            } catch (IOException | RuntimeException e) {
                callback.onError(-1, e);
                return;
            }
            // An empty answer and one without "list" are both reported as errors rather than as an
            // empty list.
            if (templates == null || templates.list == null) {
                callback.onError(-1, new IOException("no template list from " + url));
                return;
            }
            // Outside the try, so an exception thrown by the callback does not become a second
            // onError call.
            callback.onSuccess(templates.list);
        });
    }
}
