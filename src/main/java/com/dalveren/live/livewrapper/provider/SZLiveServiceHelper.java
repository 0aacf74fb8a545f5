/*
 * Runs a one-shot network pre-request for live content at launch, keeps its parsed result, and
 * hands that result to whichever listener asks for it; it also decodes a full-screen cover bitmap.
 * preBuildLiveConnection sends a blocking POST. Its success, failure, exception and a 10-second
 * main-thread timeout all lead into notifyRequestFinish, which acts only on its first call. Result
 * and listener meet through the synchronized pair notifyRequestFinish and waitForPreRequestData:
 * whichever runs second does the delivery. The cover bitmap uses a similar handshake between the
 * decode worker and requestCoverBitmapAsync through volatile static fields. Hooks around home
 * activity creation detect a restore from saved state, remove restored live-streaming fragments
 * and switch preload state into recovery mode; reflective helpers forward tracking stages to a
 * tracker class.
 */
package com.dalveren.live.livewrapper.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Pair;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.emoji.text.p;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.dalveren.httpdns.DoHDns;
import com.dalveren.httpdns.network.DefaultHostnameVerifier;
import com.dalveren.live.livewrapper.LiveWrapperConfig;
import com.dalveren.live.livewrapper.LiveWrapperConstants;
import com.dalveren.live.livewrapper.abtest.LiveAbTestHelper;
import com.dalveren.live.livewrapper.autofullscreen.AutoFullScreenManager;
import com.dalveren.live.livewrapper.defaultlivetab.DefaultLiveTabClickHelper;
import com.dalveren.live.livewrapper.network.PreRequestBodyModel;
import com.dalveren.live.livewrapper.network.preload.ChooseCoverArtCallback;
import com.dalveren.live.livewrapper.network.preload.PreloadState;
import com.dalveren.live.livewrapper.servicerouter.LiveStreamingService;
import com.dalveren.live.livewrapper.sztrackingkit.mvp.TrackingPresenter;
import com.dalveren.live.livewrapper.utils.LaunchUtils;
import com.dalveren.live.livewrapper.utils.PopAdsManager;
import com.dalveren.sz.bizcommon.concurrent.ConcurrentUtils;
import com.dalveren.sz.serviceinterface.LaunchNoIntentReason;
import com.dalveren.sdk.ShopeeSdk;
import com.dalveren.sdk.event.SdkEvent;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

@Keep
public class SZLiveServiceHelper
{
    /**
     * Millis at which the POST was issued; it stays 0 until then, and notifyRequestFinish records
     * a cost only when it is positive.
     */
    private static volatile long startRequestTimeStamp;
    /**
     * Listener parked by requestCoverBitmapAsync while decoding is still running;
     * notifyCoverCallback clears it after one delivery.
     */
    private static volatile CoverCallback coverCallback;
    /**
     * Center-cropped cover produced by the decode worker; it is handed out at most once and then
     * set back to null.
     */
    private static volatile Bitmap decodeCoverBitmap;
    /**
     * Set before decoding starts, so a cover request made while decoding runs waits instead of
     * getting null.
     */
    private static volatile boolean hasCoverWebpData = false;
    /**
     * Guards notifyRequestFinish. Nothing in this class resets it, so the result is recorded or
     * dispatched only once per process.
     */
    private static volatile boolean hasDonePreRequestCallback = false;
    private static boolean isAppRestartWithSavedInstanceState = false;

    /**
     * Listener waiting for a result that has not arrived yet. It is read and cleared by
     * dispatchRequestFinish.
     */
    private static volatile PreRequestListener preRequestListener;
    /**
     * Result cached when it arrives before any listener. Nothing here clears it, so every later
     * waiter receives the same result.
     */
    private static volatile PreRequestResponse preRequestResponse;

    public static boolean isPreInitLiveData = false;
    public static volatile boolean startPreRequest = false;
    public static volatile String notStartPreRequestReason;
    public static volatile String preRequestErrMsg;
    public static volatile boolean preRequestDataValid;
    /**
     * Zero means no cost recorded yet; updatePreRequestCostTime keeps the first non-zero value.
     */
    public static volatile long preRequestCost;

    public static volatile Application mApplication;
    public static Boolean homeCreateFirst;

    public static String REPORT_MSG_RECOVERY = "Recovery";

    /**
     * Gate state for the pre-request. It starts at TYPE_PRE_REQUEST_NOT_START and can only move
     * away from that value.
     */
    private static int preRequestState;
    public static final int TYPE_PRE_REQUEST_NOT_START = 0;
    public static final int TYPE_PRE_REQUEST_RUNNING = 1;
    public static final int TYPE_PRE_REQUEST_QUIT = 2;

    /**
     * Test-and-set under the class lock. Only a caller that finds NOT_START gets true and stores
     * the new state; every later caller gets false and changes nothing. Nothing in this class
     * restores NOT_START, so at most one pre-request passes.
     */
    public static synchronized boolean canPreRequestAndSetState(int state)
    {
        // change state and start execute pre request tasks.
        boolean finallyCanRequest = false;
        if (preRequestState == TYPE_PRE_REQUEST_NOT_START) {
            finallyCanRequest = true;
        }
        if (finallyCanRequest) {
            preRequestState = state;
        }
        return finallyCanRequest;
    }

    /**
     * Decodes the base64 cover off the main thread and scales it to fill the screen. Empty input
     * returns before hasCoverWebpData is set, so cover requests then get null at once.
     */
    private static void decodeWebpDataAsync(final Application application, final String webpBase64)
    {
        if (TextUtils.isEmpty(webpBase64)) {
            return;
        }
        hasCoverWebpData = true;
        // Any failure (bad base64, null bitmap from a failed decode, out of memory) lands in the
        // catch below and leaves decodeCoverBitmap null. A parked callback is still notified, with
        // null.
        ConcurrentUtils.executeAsync(() -> {
            try {
                //decode for b64
                byte[] data = Base64.decode(webpBase64, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
                int imgHeight = bitmap.getHeight();
                int imgWidth = bitmap.getWidth();
                if ((imgWidth > 0) && (imgHeight > 0) && (displayMetrics.widthPixels > 0) && (displayMetrics.heightPixels > 0)) {
                    // Center crop: the larger of the two axis ratios makes the image cover the
                    // whole screen. For example, a 1080x1920 screen with a 540x540 image gives
                    // scale = max(2.0, 3.556) = 3.556, a 1920x1920 scaled image, translateX =
                    // (1080-1920)/2 = -420 and translateY = 0, so the sides are trimmed equally.
                    float scale = Math.max(displayMetrics.widthPixels / ((float) imgWidth), displayMetrics.heightPixels / ((float) imgHeight));
                    float scaleWidth = imgWidth * scale;
                    float scaleHeight = imgHeight * scale;
                    //centerCrop
                    float translateX = (displayMetrics.widthPixels - scaleWidth) / 2f;
                    float translateY = (displayMetrics.heightPixels - scaleHeight) / 2f;

                    Matrix matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    matrix.postTranslate(translateX, translateY);

                    // The output is exactly screen-sized and uses RGB_565, which drops alpha and
                    // halves memory compared with ARGB_8888. Filtering is on to smooth the
                    // upscale.
                    Bitmap centerCropBitmap = Bitmap.createBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(centerCropBitmap);
                    canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));

                    //saving data
                    decodeCoverBitmap = centerCropBitmap;
                }
            } catch (Throwable e) {
            }
            // Only a callback registered before decoding finished is notified here. Otherwise
            // requestCoverBitmapAsync picks up decodeCoverBitmap directly. The callback is posted
            // at the front of the main queue, so it runs on the main thread ahead of pending work.
            if (coverCallback != null) {
                // called the cover callback. (the bitmap may be null)
                ConcurrentUtils.mainHandler().postAtFrontOfQueue(SZLiveServiceHelper::notifyCoverCallback);
            }
            return null;
        });
    }

    /**
     * Runs on the main thread. It delivers the current bitmap (possibly null) and then clears both
     * fields so the callback fires once and the bitmap is not held. Any exception, including from
     * the callback itself, is swallowed.
     */
    private static void notifyCoverCallback() {
        try {
            coverCallback.onCoverBitmapReceived(decodeCoverBitmap);
            decodeCoverBitmap = null;
            coverCallback = null;//calling one time only.
        } catch (Throwable e) {
        }
    }

    /**
     * First value wins. Later calls are ignored while a non-zero cost is stored.
     */
    private static void updatePreRequestCostTime(long costTime) {
        if (preRequestCost == 0) {
            preRequestCost = costTime;
        }
    }

    /**
     * Keeps only the first error message, so an earlier, more specific cause is not replaced by a
     * later one such as the timeout text.
     */
    private static void updatePreRequestErrMsg(String errMsg) {
        if (TextUtils.isEmpty(preRequestErrMsg)) {
            preRequestErrMsg = errMsg;
        }
    }

    /**
     * Same as the three-argument form with a null reason.
     */
    @Deprecated
    public static void preBuildLiveConnection(Application application, Intent intent)
    {
        preBuildLiveConnection(application, intent, null);
    }
    /**
     * Runs the whole pre-request synchronously on the calling thread, because the HTTP execute
     * below blocks until a response or failure. An early return leaves startPreRequest false and a
     * reason in notStartPreRequestReason. Any throwable, including the requireNonNull checks on
     * the config, ends in the catch, which reports a failure with type -1.
     */
    public static void preBuildLiveConnection(Application application, Intent intent, LaunchNoIntentReason reason)
    {
        reportDefaultLiveTabStage("pre_build_live_connection_task_time");
        String requestId = "";
        try {
            // Reset first, so a return or exception before the request starts leaves it false.
            startPreRequest = false;
            if (application == null) {
                notStartPreRequestReason = "application is null";
                return;
            }
            mApplication = application;
            if (!LaunchUtils.isNormalStartProcess(application, intent, reason)) {
                notStartPreRequestReason = "is not normal start process";
                return;
            }

            //通过init toggle发起预加载
            LiveWrapperConfig config = LiveWrapperConstants.getInstance().getWrapperConfig();
            // A missing wrapper config throws here and is handled by the outer catch as a request
            // exception.
            Objects.requireNonNull(config);
            boolean initLiveServiceEnabled = false;
            try {
                initLiveServiceEnabled = config.initLiveServiceToggle.isEnabled();
            } catch (Throwable ignore) {
            }
            // Runs requireLiveServiceNonNull on a background thread so the live service getter
            // runs off this thread. A null service only throws inside that task.
            if (initLiveServiceEnabled) {
                ConcurrentUtils.executeAsync(SZLiveServiceHelper::requireLiveServiceNonNull);
            }

            /**
             * 发起http请求
             */
            Pair<String, PreRequestHelper.RequestModel> resultPair = PreRequestHelper.checkAndBuildRequestModel();
            // A non-empty first element is the reason the request could not be built; second is
            // only used when first is empty.
            if (!TextUtils.isEmpty(resultPair.first)) {
                notStartPreRequestReason = resultPair.first;
                return;
            }
            PreRequestHelper.RequestModel requestModel = resultPair.second;

            // The data-ready flag is cleared before the request starts.
            LiveWrapperConstants.getInstance().getWrapperConfig().setPreRequestDataReady(false);
            // 先初始化Cronet
            try {
                LiveWrapperConfig cronetConfig = LiveWrapperConstants.getInstance().getWrapperConfig();
                Objects.requireNonNull(cronetConfig);
                boolean cronetInitEnabled = false;
                try {
                    cronetInitEnabled = cronetConfig.cronetInitToggle.isEnabled();
                } catch (Throwable ignore) {
                }
                // When its toggle is on, an event is posted on the SDK event bus before the
                // request starts. Toggle and posting failures are both ignored so the pre-request
                // still goes ahead.
                if (cronetInitEnabled) {
                    ShopeeSdk.eventBus().post("notifyDidInitializeCronet", new SdkEvent());
                }
            } catch (Throwable e) {
            }

            int type;
            // The response type is chosen from the URL path: 0 for the foryou landing endpoint, 1
            // for either full-screen playlist endpoint, 2 otherwise. The same type goes into
            // buildRequestBody, parseResponse and the listener callback, so all of them must agree
            // on it.
            if (requestModel.url.contains("api/v2/mix/unify/autolanding/foryou")) {
                type = 0;
            } else if (requestModel.url.contains("api/v1/full_screen/default_tab_playlist")
                    || requestModel.url.contains("api/v1/full_screen/playlist")) {
                type = 1;
            } else {
                type = 2;
            }

            reportDefaultLiveTabStage("pull_url_start_time");
            // A fresh client per call, resolving DNS through DoHDns and verifying hostnames with
            // DefaultHostnameVerifier. The event listener reports one tracking stage for each
            // OkHttp lifecycle event, giving a timeline of the request phases.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .dns(new DoHDns())
                    .hostnameVerifier(new DefaultHostnameVerifier())
                    .eventListener(new EventListener() {
                        @Override
                        public void callStart(Call call) {
                            super.callStart(call);
                            reportDefaultLiveTabStage("pull_url_call_start_time");
                        }

                        @Override
                        public void dnsStart(Call call, String domainName) {
                            super.dnsStart(call, domainName);
                            reportDefaultLiveTabStage("pull_url_dns_start_time");
                        }

                        @Override
                        public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
                            super.dnsEnd(call, domainName, inetAddressList);
                            reportDefaultLiveTabStage("pull_url_dns_end_time");
                        }

                        @Override
                        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
                            super.connectStart(call, inetSocketAddress, proxy);
                            reportDefaultLiveTabStage("pull_url_connect_start_time");
                        }

                        @Override
                        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
                            super.connectEnd(call, inetSocketAddress, proxy, protocol);
                            reportDefaultLiveTabStage("pull_url_connect_end_time");
                        }

                        @Override
                        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
                            super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
                            reportDefaultLiveTabStage("pull_url_connect_failed_time");
                        }

                        @Override
                        public void secureConnectStart(Call call) {
                            super.secureConnectStart(call);
                            reportDefaultLiveTabStage("pull_url_secure_connect_start_time");
                        }

                        @Override
                        public void secureConnectEnd(Call call, Handshake handshake) {
                            super.secureConnectEnd(call, handshake);
                            reportDefaultLiveTabStage("pull_url_secure_connect_end_time");
                        }

                        @Override
                        public void connectionAcquired(Call call, Connection connection) {
                            super.connectionAcquired(call, connection);
                            reportDefaultLiveTabStage("pull_url_connection_aquired_time");
                        }

                        @Override
                        public void connectionReleased(Call call, Connection connection) {
                            super.connectionReleased(call, connection);
                            reportDefaultLiveTabStage("pull_url_connection_release_time");
                        }

                        @Override
                        public void requestHeadersStart(Call call) {
                            super.requestHeadersStart(call);
                            reportDefaultLiveTabStage("pull_url_request_headers_start_time");
                        }

                        @Override
                        public void requestHeadersEnd(Call call, Request request) {
                            super.requestHeadersEnd(call, request);
                            reportDefaultLiveTabStage("pull_url_request_headers_end_time");
                        }

                        @Override
                        public void requestBodyStart(Call call) {
                            super.requestBodyStart(call);
                            reportDefaultLiveTabStage("pull_url_request_body_start_time");
                        }

                        @Override
                        public void requestBodyEnd(Call call, long byteCount) {
                            super.requestBodyEnd(call, byteCount);
                            reportDefaultLiveTabStage("pull_url_request_body_end_time");
                        }

                        @Override
                        public void responseHeadersStart(Call call) {
                            super.responseHeadersStart(call);
                            reportDefaultLiveTabStage("pull_url_response_headers_start_time");
                        }

                        @Override
                        public void responseHeadersEnd(Call call, Response response) {
                            super.responseHeadersEnd(call, response);
                            reportDefaultLiveTabStage("pull_url_response_headers_end_time");
                        }

                        @Override
                        public void responseBodyStart(Call call) {
                            super.responseBodyStart(call);
                            reportDefaultLiveTabStage("pull_url_response_body_start_time");
                        }

                        @Override
                        public void responseBodyEnd(Call call, long byteCount) {
                            super.responseBodyEnd(call, byteCount);
                            reportDefaultLiveTabStage("pull_url_response_body_end_time");
                        }

                        @Override
                        public void callEnd(Call call) {
                            super.callEnd(call);
                            reportDefaultLiveTabStage("pull_url_call_end_time");
                        }

                        // Reported when the call fails with an IOException; the exception itself
                        // then surfaces from execute and reaches the outer catch.
                        @Override
                        public void callFailed(Call call, IOException ioe) {
                            super.callFailed(call, ioe);
                            reportDefaultLiveTabStage("pull_url_call_failed_time");
                        }
                    })
                    .build();
            // The request id is built from the model id, the current time in millis and a random
            // integer from 0 to 99. It is captured below for the timeout path, so both paths
            // report the same id.
            requestId = requestModel.id + '-' + System.currentTimeMillis() + '-' + (int) (Math.random() * 100);
            Request request = new Request.Builder()
                    .header("Cookie", requestModel.cookie)
                    .header("client-info", requestModel.clientInfo)
                    .post(PreRequestHelper.buildRequestBody(requestId, requestModel.id, type))
                    .url(requestModel.url)
                    .build();
            //准备就绪，concurrent state
            if (!canPreRequestAndSetState(TYPE_PRE_REQUEST_RUNNING)) {
                return;
            }
            final String final_requestId = requestId;
            final int finalType = type;
            // Safety net: after 10 s it reports completion with null data. If the real result came
            // first, notifyRequestFinish ignores this call, and the error text is only set when no
            // error exists and the data is not valid.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(preRequestErrMsg) && !preRequestDataValid) {
                        updatePreRequestErrMsg("request time out for 10 seconds");
                    }
                    notifyRequestFinish(final_requestId, null, finalType);
                }
            }, 10000L);
            //标记
            startPreRequest = true;
            notStartPreRequestReason = null;
            startRequestTimeStamp = System.currentTimeMillis();
            AutoFullScreenManager.onPreRequestStart(final_requestId);

            // A blocking execute through the Firebase Performance wrapper, which records network
            // metrics for the call.
            Response response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request));
            reportDefaultLiveTabStage("pull_url_end_time");
            PreRequestBodyModel preRequestBodyModel = null;
            // The response is closed in finally on every path, including when parsing throws; that
            // exception then goes to the outer catch.
            try {
                //无论成功还是失败，都需要同步预拉流数据
                if (response.isSuccessful()) {
                    preRequestBodyModel = PreRequestHelper.parseResponse(type, response);
                    // A non-empty pair.first means the cover data is unusable. The parsed body is
                    // then dropped and the whole pre-request counts as failed, so listeners get
                    // onPreRequestFailed.
                    Pair<String, String> pair = PreRequestHelper.getCoverWebpData(preRequestBodyModel);
                    if (TextUtils.isEmpty(pair.first)) {
                        decodeWebpDataAsync(application, pair.second);
                    } else {
                        preRequestBodyModel = null;
                        updatePreRequestErrMsg(pair.first);
                    }
                } else {
                    // For a non-2xx status, the code and message are kept as the error, and the
                    // config's network error hook is called.
                    updatePreRequestErrMsg(String.format("response network errorCode=%s errMsg=%s", response.code(), response.message()));

                    LiveWrapperConstants.getInstance().getWrapperConfig().onPreRequestNetworkError();
                }
            } finally {
                response.close();
            }
            // Reached for both success and failure; body is null unless parsing and the cover
            // check succeeded.
            notifyRequestFinish(requestId, preRequestBodyModel, type);
        } catch (Throwable e) {
            updatePreRequestErrMsg("request exception=" + e.getMessage());
            // requestId may still be empty here if the failure happened before it was built.
            notifyRequestFinish(requestId, null, -1);
        }
    }

    /**
     * Synchronized with notifyRequestFinish, so a result recorded and a listener registered cannot
     * slip past each other. A null listener cancels any pending wait. If a result is cached, it is
     * dispatched now; otherwise the listener is stored for notifyRequestFinish. A listener must
     * also implement ChooseCoverArtCallback, or the cast during dispatch throws.
     */
    public static synchronized void waitForPreRequestData(final PreRequestListener localPreRequestListener) {
        if (localPreRequestListener == null) {
            preRequestListener = null;
            return;
        }
        if (preRequestResponse != null) {
            //这里选择第一时间进行分发，
            final PreRequestResponse preRequestResponse1 = SZLiveServiceHelper.preRequestResponse;
            Runnable deliveryPreRequestData = () -> dispatchPreRequestData(preRequestResponse1, localPreRequestListener);
            // When the flag is on, the listener is called synchronously on the caller's thread
            // while the lock is held. When it is off, the call is posted to the front of the main
            // queue.
            if (LiveAbTestHelper.isSyncDispatchEnabled()) {
                deliveryPreRequestData.run();
            } else {
                new Handler(Looper.getMainLooper()).postAtFrontOfQueue(deliveryPreRequestData);
            }
        } else {
            preRequestListener = localPreRequestListener;
        }
    }

    /**
     * Three cases. With no cover data pending, the callback gets null at once. With a decoded
     * bitmap ready, the bitmap is handed over now and both flags are cleared. While decoding is
     * still running, the callback is parked for the decode worker to notify.
     */
    public static void requestCoverBitmapAsync(@NonNull final CoverCallback coverCallback) {
        if (!hasCoverWebpData) {
            coverCallback.onCoverBitmapReceived(null);
        } else {
            if (decodeCoverBitmap != null) {
                coverCallback.onCoverBitmapReceived(decodeCoverBitmap);
                decodeCoverBitmap = null;
                hasCoverWebpData = false;
            } else {
                SZLiveServiceHelper.coverCallback = coverCallback;
                // Re-checks after parking the callback. This covers the decode finishing between
                // the first check and the registration, when the worker may already have seen a
                // null coverCallback and posted nothing.
                if (decodeCoverBitmap != null) {
                    ConcurrentUtils.mainHandler().postAtFrontOfQueue(SZLiveServiceHelper::notifyCoverCallback);
                }
            }
        }
    }

    /**
     * Delivers a cached result: success when a body exists, otherwise failure. It uses the
     * listener passed in, not the shared field.
     */
    private static void dispatchPreRequestData(final PreRequestResponse response, final PreRequestListener listener) {
        PreRequestBodyModel preRequestBodyModel = response.preRequestBodyModel;
        if (preRequestBodyModel != null) {
            String requestId = response.requestId;
            int type = response.type;
            ((ChooseCoverArtCallback) listener).onPreRequestSuccess(requestId, preRequestBodyModel, type);
        } else {
            ((ChooseCoverArtCallback) listener).onPreRequestFailed();
        }
    }

    /**
     * Reads the shared listener when it runs, which may be later if it was posted. If
     * waitForPreRequestData(null) cleared the listener in between, nothing is delivered. Clearing
     * it afterwards ensures each listener is called once.
     */
    private static void dispatchRequestFinish(PreRequestBodyModel result, String requestId, int type) {
        if (preRequestListener == null) {
            return;
        }
        if (result != null) {
            //call onPreRequestSuccess
            ((ChooseCoverArtCallback) preRequestListener).onPreRequestSuccess(requestId, result, type);
        } else {
            ((ChooseCoverArtCallback) preRequestListener).onPreRequestFailed();
        }
        preRequestListener = null;
    }

    /**
     * Only the first call does anything. The real response, the exception path and the 10 s
     * timeout all race here. It records the elapsed cost and the validity flag, then either caches
     * the result for a future waiter or dispatches it to the registered one.
     */
    public static synchronized void notifyRequestFinish(final String requestId, PreRequestBodyModel data, final int type) {
        if (hasDonePreRequestCallback) {
            return;
        }
        hasDonePreRequestCallback = true;
        if (startRequestTimeStamp > 0) {
            updatePreRequestCostTime(System.currentTimeMillis() - startRequestTimeStamp);
        }
        if (data != null) {
            preRequestDataValid = true;
        } else {
            preRequestDataValid = false;
        }

        if (preRequestListener == null) {
            //记录预请求结果
            preRequestResponse = new PreRequestResponse(type, requestId, data);
        } else {
            Runnable dispatchPreRequestData = () -> dispatchRequestFinish(data, requestId, type);
            if (LiveAbTestHelper.isSyncDispatchEnabled()) {
                dispatchPreRequestData.run();
            } else {
                new Handler(Looper.getMainLooper()).postAtFrontOfQueue(dispatchPreRequestData);
            }
        }
    }

    /**
     * Throws inside the async task if the live service is absent. It returns null only to satisfy
     * the Unit-returning task type.
     */
    private static Unit requireLiveServiceNonNull()
    {
        Objects.requireNonNull(LiveWrapperConstants.getInstance().getLiveService());
        return null;
    }

    /**
     * Marker type with no methods; dispatch casts it to ChooseCoverArtCallback.
     */
    public interface PreRequestListener
    {

    }

    /**
     * Snapshot of a finished pre-request kept until a listener asks for it; preRequestBodyModel is
     * null on failure.
     */
    public static final class PreRequestResponse
    {

        public int type;
        public String requestId;
        public PreRequestBodyModel preRequestBodyModel;

        public PreRequestResponse(int type, String requestId, PreRequestBodyModel preRequestBodyModel)
        {
            this.type = type;
            this.requestId = requestId;
            this.preRequestBodyModel = preRequestBodyModel;
        }

    }

    public interface CoverCallback
    {

        void onCoverBitmapReceived(Bitmap bitmap);

    }

    /**
     * After a restore from saved state with any of the three live flags set, this removes
     * live-streaming fragments the fragment manager brought back. Nothing happens for a
     * non-FragmentActivity or a fresh start.
     */
    public static void onAfterHomeActivityCreate(Activity homeActivity, Bundle savedInstanceState)
    {
        if (homeActivity != null && (homeActivity instanceof FragmentActivity)) {
            if (savedInstanceState != null) {
                boolean liveFullScreenOn = savedInstanceState.getBoolean("key_live_full_screen_enable", false);
                boolean liveFullScreenInVideoFeedOn = savedInstanceState.getBoolean("key_live_room_view_in_video_feed_enable", false);
                boolean liveVideoFeedHostOn = savedInstanceState.getBoolean("key_MIX_TAB_LIVE_FEED_ITEM_enable", false);
                if (liveFullScreenOn || liveFullScreenInVideoFeedOn || liveVideoFeedHostOn) {
                    FragmentManager fm = ((FragmentActivity) homeActivity).getSupportFragmentManager();
                    List<Fragment> liveStreamingFragments = new ArrayList<>();
                    List<Fragment> childFragmentList = fm.getFragments();
                    {
                        if (childFragmentList != null) {
                            int childFragmentCount = childFragmentList.size();
                            for (int k = 0; k < childFragmentCount; k++) {
                                Fragment candidateFragment = childFragmentList.get(k);
                                // fragments recognised by the live streaming service are always collected
                                LiveStreamingService liveStreamingService = LiveWrapperConstants.getLiveStreamingService();
                                // Fragments the service recognizes are collected and skip the tag
                                // check; other fragments are matched by tag prefix or by exact
                                // tag.
                                if (liveStreamingService != null && liveStreamingService.isLiveStreamingFragment(candidateFragment)) {
                                    if (candidateFragment != null) {
                                        liveStreamingFragments.add(candidateFragment);
                                    }
                                    continue;
                                }
                                if (candidateFragment != null) {
                                    String label = candidateFragment.getTag();
                                    if (label != null) {
                                        if (label.startsWith("android:livestreaming:switcher:")
                                                || label.startsWith("livestreaming_request_permission:")
                                                || label.startsWith("livestreaming_show_float_view:")
                                                || TextUtils.equals(label, "audience_lucky_draw_records")
                                                || TextUtils.equals(label, "auction_congratulation_dialog")) {
                                            liveStreamingFragments.add(candidateFragment);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // All matches are removed in one transaction. commitAllowingStateLoss avoids
                    // the exception a plain commit throws once state has been saved; the
                    // transaction is created lazily, so it is never null for a non-empty list.
                    if (!liveStreamingFragments.isEmpty()) {
                        FragmentTransaction transaction = null;
                        for (Fragment eachFragment : liveStreamingFragments) {
                            if (transaction == null) {
                                transaction = fm.beginTransaction();
                            }
                            transaction.remove(eachFragment);
                        }
                        //如果不为空，
                        if (transaction != null) {
                            transaction.commitAllowingStateLoss();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the saved state shows a live page was showing, after preparing the
     * environment and the pop-ads manager. Separately, recovery mode is entered on every call
     * unless all four default-live-tab conditions hold, including when savedInstanceState is null.
     */
    public static boolean onBeforeHomeActivityCreate(Activity homeActivity, Bundle savedInstanceState)
    {
        boolean finallyIsLastPage = false;
        if (homeActivity != null && savedInstanceState != null) {
            boolean liveFullScreenOn = savedInstanceState.getBoolean("key_live_full_screen_enable", false);
            boolean liveFullScreenInVideoFeedOn = savedInstanceState.getBoolean("key_live_room_view_in_video_feed_enable", false);
            boolean liveVideoFeedHostOn = savedInstanceState.getBoolean("key_MIX_TAB_LIVE_FEED_ITEM_enable", false);
            if (liveFullScreenOn || liveFullScreenInVideoFeedOn || liveVideoFeedHostOn) {
                finallyIsLastPage = true;
                Application application = homeActivity.getApplication();
                if (application != null) {
                    LiveWrapperConstants.application = application;
                }
                p.b(homeActivity, LiveWrapperConstants.getEnvironment());

                PopAdsManager.prepare();
                PopAdsManager.forceInit();
            }
        }

        // Recovery is skipped only when a default-tab click was recorded, the activity is
        // non-null, its simple class name contains the player name, and the tracker confirms the
        // launch came from the default live tab.
        if (DefaultLiveTabClickHelper.getLastClickTime() <= 0 || homeActivity == null
                || !homeActivity.getClass().getSimpleName().contains("NativePlayerActivity")
                || !DefaultLiveTabClickHelper.isTriggeredByDefaultLiveTab(homeActivity, savedInstanceState)) {
            // ---------------------------------
            // recovery mode
            // ---------------------------------
            setAppRestartWithSavedInstanceState(true);
            // Resets the preload flags and tags tracking with the recovery message, so later code
            // treats preloaded state as gone.
            PreloadState.preloadStarted = false;
            PreloadState.preloadFinished = false;
            TrackingPresenter.reportMsg = REPORT_MSG_RECOVERY;
            // stop player and clear session
            tryStopPlayerAndClearSession();
        }
        return finallyIsLastPage;
    }

    /**
     * Acts only when live data was pre-initialized; the flag is cleared first so the reflective
     * stop runs once per initialization. A missing class or method is silently ignored.
     */
    public static void tryStopPlayerAndClearSession()
    {
        if (isPreInitLiveData) {
            isPreInitLiveData = false;
            try {
                Class<?> tracker = Class.forName("com.dalveren.live.livestreaming.audience.fastplayer.FirstAutoPlayer");
                Method m = tracker.getDeclaredMethod("tryStopPlayerAndClearSession");
                m.setAccessible(true);
                m.invoke(null);
            } catch (Throwable ignore) {
            }
        }
    }

    public static boolean isAppRestartWithSavedInstanceState()
    {
        return isAppRestartWithSavedInstanceState;
    }

    public static void setAppRestartWithSavedInstanceState(boolean appRestartWithSavedInstanceState)
    {
        SZLiveServiceHelper.isAppRestartWithSavedInstanceState = appRestartWithSavedInstanceState;
    }

    /**
     * The tracker class and method are looked up by reflection on each call. Any failure, such as
     * the class being absent, makes the call a no-op.
     */
    public static void reportDefaultLiveTabInfo(String key, Object value) {
        try {
            Class<?> tracker = Class.forName("com.dalveren.live.livestreaming.feature.tracking.DefaultLiveTabTracker");
            Method m = tracker.getDeclaredMethod("reportDefaultLiveTabInfo", String.class, Object.class);
            m.setAccessible(true);
            m.invoke(null, key, value);
        } catch (Throwable ignore){}
    }

    /**
     * Forwards the enable flag to the tracker by reflection. Errors are ignored, as in the other
     * report helpers.
     */
    public static void reportDefaultLiveTabEnable(Boolean enable) {
        try {
            Class<?> tracker = Class.forName("com.dalveren.live.livestreaming.feature.tracking.DefaultLiveTabTracker");
            Method m = tracker.getDeclaredMethod("setDefaultLiveTabEnable", Boolean.class);
            m.setAccessible(true);
            m.invoke(null, enable);
        } catch (Throwable ignore){}
    }

    /**
     * 打点
     */
    public static void reportDefaultLiveTabStage(String stage){
        // Called for every stage, including each OkHttp event above, so each call repeats the
        // reflective lookup. Exceptions are swallowed, so tracking can never break the
        // pre-request.
        try {
            Class<?> tracker = Class.forName("com.dalveren.live.livestreaming.feature.tracking.DefaultLiveTabTracker");
            Method m = tracker.getDeclaredMethod("reportStage", String.class);
            m.setAccessible(true);
            m.invoke(null, stage);
        } catch (Throwable ignore){}
    }
}
