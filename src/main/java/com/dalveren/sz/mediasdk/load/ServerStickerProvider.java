/*
 * Talks to the sticker server for the one job fixed at construction. Each method builds a URL
 * under the configured base path, with job_id first, and hands it to call, together with the
 * expected answer type and an optional POST body. call runs the request synchronously and reports
 * exactly one outcome through the callback. Failures without an HTTP status use code -1.
 */
package com.dalveren.sz.mediasdk.load;

import com.dalveren.sz.mediasdk.sticker.model.SSZStickerListResponse;
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerRemoveResponse;
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerTabResponse;
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerUploadResponse;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The stickers a media job reads when its host sets none, from the sticker server whose address is
 * the system property {@value #URL_SETTING}: {@code GET <url>/tabs}, {@code GET <url>/list} (a tab's
 * page: tab_id, limit, page_context), {@code GET <url>/live_upload}, {@code POST <url>/upload} (the
 * file as multipart "file") and {@code POST <url>/remove?sticker_id=..}, each with the job's
 * job_id, answered as the sticker responses' JSON. Callbacks run on the calling thread.
 */
public class ServerStickerProvider implements StickerProvider {
    /**
     * Also read by the effects and template providers, so all three reach the same server.
     */
    public static final String URL_SETTING = "mediasdk.sticker.url";

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    /**
     * Sent as job_id on every request this instance makes.
     */
    private final String jobId;

    public ServerStickerProvider(String jobId) {
        this.jobId = jobId;
    }

    @Override
    public void getStickerTabs(LoadCallback callback) {
        call(url("tabs"), null, SSZStickerTabResponse.class, callback);
    }

    @Override
    public void getStickers(long tabId, int limit, String pageContext, LoadCallback callback) {
        call(page("list", tabId, limit, pageContext), null, SSZStickerListResponse.class, callback);
    }

    @Override
    public void getLiveUploadStickers(long tabId, int limit, String pageContext, LoadCallback callback) {
        call(page("live_upload", tabId, limit, pageContext), null, SSZStickerListResponse.class, callback);
    }

    @Override
    public void uploadSticker(String path, LoadCallback callback) {
        File file = new File(path);
        // The file is only read when the request is sent, so a missing file surfaces inside call
        // as an IOException and becomes onError(-1).
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        call(url("upload"), body, SSZStickerUploadResponse.class, callback);
    }

    @Override
    public void removeSticker(long stickerId, LoadCallback callback) {
        HttpUrl url = url("remove");
        // An unusable address is passed on as null so that call reports it. The empty body is
        // there because OkHttp refuses a POST without one.
        call(url == null ? null : url.newBuilder().addQueryParameter("sticker_id", String.valueOf(stickerId)).build(),
                RequestBody.create(null, new byte[0]), SSZStickerRemoveResponse.class, callback);
    }

    private HttpUrl url(String path) {
        HttpUrl base = HttpUrl.parse(System.getProperty(URL_SETTING, "http://localhost/api/sticker"));
        return base == null ? null : base.newBuilder().addPathSegment(path).addQueryParameter("job_id", jobId).build();
    }

    private HttpUrl page(String path, long tabId, int limit, String pageContext) {
        HttpUrl url = url(path);
        // Appended after job_id in this order; the page context is passed exactly as the caller
        // gave it.
        return url == null ? null : url.newBuilder().addQueryParameter("tab_id", String.valueOf(tabId))
                .addQueryParameter("limit", String.valueOf(limit))
                .addQueryParameter("page_context", pageContext).build();
    }

    @SuppressWarnings("unchecked")
    private <T> void call(HttpUrl url, RequestBody post, Class<T> type, LoadCallback callback) {
        if (url == null) {
            // -1 marks failures that have no HTTP status, so callers can tell them from real
            // codes.
            callback.onError(-1, new IOException("no sticker server address in " + URL_SETTING));
            return;
        }
        Request.Builder request = new Request.Builder().url(url);
        if (post != null) {
            request.post(post);
        }
        T result;
        // Parse errors from Gson are RuntimeExceptions, so they land in the catch below as
        // onError(-1).
        try (Response response = client.newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                callback.onError(response.code(), new IOException("HTTP " + response.code() + " for " + url));
                return;
            }
            result = gson.fromJson(body.charStream(), type);
        } catch (IOException | RuntimeException e) {
            callback.onError(-1, e);
            return;
        }
        // Called after the response is closed and outside the try. An exception thrown by the
        // callback's onSuccess is therefore not turned into an onError call. An empty answer
        // reaches here as null.
        callback.onSuccess(result);
    }
}
