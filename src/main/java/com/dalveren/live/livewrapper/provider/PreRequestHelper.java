package com.dalveren.live.livewrapper.provider;

import android.text.TextUtils;
import android.util.Pair;
import android.webkit.CookieManager;

import com.google.gson.JsonObject;
import com.dalveren.live.livewrapper.LiveWrapperConstants;
import com.dalveren.live.livewrapper.network.PreRequestBodyModel;
import com.dalveren.live.livewrapper.utils.LiveFeatureUtils;
import com.dalveren.sdk.modules.app.application.AppInfo;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The live tab's pre-request at launch: its first full-screen play list from the live server
 * ({@code POST <live.server.url>/api/v1/full_screen/default_tab_playlist}), with the app's cookies for the server and
 * the client's facts; the answer is a {@link PreRequestBodyModel}.
 */
final class PreRequestHelper {
    static final String PLAYLIST_PATH = "/api/v1/full_screen/default_tab_playlist";

    private PreRequestHelper() {
    }

    /** What the pre-request is sent with: the server's address, the device's id, the cookies and client facts. */
    static final class RequestModel {
        String url;
        String id;
        String cookie;
        String clientInfo;
    }

    /** The reason the pre-request can't be made (first), else the request (second). */
    static Pair<String, RequestModel> checkAndBuildRequestModel() {
        if (LiveFeatureUtils.isLiveDisabled()) {
            return new Pair<>("live is disabled", null);
        }
        String server = LiveWrapperConstants.serverUrl();
        if (server == null) {
            return new Pair<>("live server url is not set", null);
        }
        RequestModel model = new RequestModel();
        model.url = server + PLAYLIST_PATH;
        model.id = LiveWrapperConstants.getDeviceId();
        String cookie = null;
        try {
            cookie = CookieManager.getInstance().getCookie(model.url);
        } catch (Throwable ignore) {
        }
        model.cookie = cookie == null ? "" : cookie;
        JsonObject clientInfo = new JsonObject();
        clientInfo.addProperty("platform", "android");
        clientInfo.addProperty("device_id", model.id);
        AppInfo appInfo = LiveWrapperConstants.getAppInfo();
        clientInfo.addProperty("app_version", appInfo == null ? "" : appInfo.appVersion);
        clientInfo.addProperty("network", LiveWrapperConstants.getNetworkType());
        model.clientInfo = clientInfo.toString();
        return new Pair<>(null, model);
    }

    static RequestBody buildRequestBody(String requestId, String id, int type) {
        JsonObject body = new JsonObject();
        body.addProperty("request_id", requestId);
        body.addProperty("device_id", id);
        body.addProperty("type", type);
        body.addProperty("region", LiveWrapperConstants.getRegion());
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
    }

    /** The answer's play list; null when it has no body or is no JSON of one. */
    static PreRequestBodyModel parseResponse(int type, Response response) {
        try (ResponseBody body = response.body()) {
            if (body == null) {
                return null;
            }
            return LiveWrapperConstants.gson().fromJson(body.string(), PreRequestBodyModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An error about the play list (first; empty when there is none), else the cover's base64 WebP data (second;
     * null when the list has no cover).
     */
    static Pair<String, String> getCoverWebpData(PreRequestBodyModel model) {
        if (model == null) {
            return new Pair<>("response body is empty", null);
        }
        if (model.getCode() != 0) {
            return new Pair<>("response errorCode=" + model.getCode() + " errMsg=" + model.getMsg(), null);
        }
        String cover = model.getCoverWebp();
        return new Pair<>("", TextUtils.isEmpty(cover) ? null : cover);
    }
}
