package com.dalveren.livetechtrackreport;

import android.content.Context;
import android.text.TextUtils;

import com.dalveren.live.livewrapper.sztrackingkit.base.net.ReportApi;
import com.dalveren.shopeexlog.config.LogConfig;
import com.squareup.wire.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends the live tech tracking events: each built event's protobuf bytes go through the tracking kit's
 * {@link ReportApi} to the endpoint that the setting {@code livetech.report.url} (system property) names.
 * Events are sent one after another on one worker thread, in the order they are reported; with no
 * endpoint set they are dropped.
 */
public class EventReporter {

    private static final String TAG = "EventReporter";
    public static final String REPORT_URL_SETTING = "livetech.report.url";
    private static final MediaType PROTOBUF = MediaType.parse("application/x-protobuf");

    private static volatile EventReporter sInstance;
    /** The application context the first caller handed in (read by {@link BatteryLevelProvider}). */
    static volatile Context sAppContext;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private ReportApi api;
    private String baseUrl;

    public static EventReporter getInstance(Context context) {
        if (context != null && sAppContext == null) {
            sAppContext = context.getApplicationContext();
        }
        if (sInstance == null) {
            synchronized (EventReporter.class) {
                if (sInstance == null) {
                    sInstance = new EventReporter();
                }
            }
        }
        return sInstance;
    }

    public void reportEvent(Message event) {
        if (event != null) {
            reportEvents(Collections.singletonList(event));
        }
    }

    public void reportEvents(List<Message> events) {
        final String url = System.getProperty(REPORT_URL_SETTING);
        if (TextUtils.isEmpty(url) || events == null || events.isEmpty()) {
            return;
        }
        final List<Message> pending = new ArrayList<>(events);
        executor.execute(() -> {
            for (Message event : pending) {
                send(url, event);
            }
        });
    }

    private void send(String url, Message event) {
        try {
            api(url).reportEvents(RequestBody.create(PROTOBUF, event.toByteArray())).execute();
        } catch (Exception e) {
            LogConfig.logError(TAG, "report failed: " + e);
        }
    }

    private ReportApi api(String url) {
        String base = url.endsWith("/") ? url : url + "/";
        if (api == null || !base.equals(baseUrl)) {
            api = new Retrofit.Builder().baseUrl(base)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(ReportApi.class);
            baseUrl = base;
        }
        return api;
    }
}
