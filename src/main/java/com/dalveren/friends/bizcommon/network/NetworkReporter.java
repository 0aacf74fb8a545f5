/*
 * Measures one HTTP request and sends its outcome to TrackerUtil.addToLiveTech under fixed scene
 * and event ids. beforeExecute must run first: it creates a fresh NetworkReportEntity and records
 * the start time. success or fail then fills in method, URL, headers, protocol, status, duration
 * and codes, and sends the entity. Without beforeExecute the entity is null, the report throws
 * inside the try, and only an error log results.
 */
package com.dalveren.friends.bizcommon.network;

import android.os.SystemClock;

import com.dalveren.friends.bizcommon.logger.Logger;
import com.dalveren.friends.bizcommon.tracking.TrackerUtil;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求reporter 监控
 */
public class NetworkReporter {

    private final int sceneId;
    private final int eventId;

    /**
     * Shared foreground flag appended to failure reports; it prints as null until it is set.
     */
    public static Boolean sIsAppForeground;

    private long startTime;
    private String jsonParam;
    private NetworkReportEntity reportEntity;

    public NetworkReporter(int sceneId, int eventId) {
        this.sceneId = sceneId;
        this.eventId = eventId;
    }

    private void parseReqParams(Response response) {
        try {
            // Responses without a network response, such as pure cache hits, leave method, URL and
            // params unset.
            if (response == null || response.networkResponse() == null) {
                return;
            }
            Request request = response.networkResponse().request();

            reportEntity.http_method = request.method();
            reportEntity.url = request.url().toString();
            // params starts as the sent headers, and POST requests with a JSON body get that body
            // appended on a new line.
            reportEntity.params = request.headers().toString();

            if ("POST".equalsIgnoreCase(request.method()) && jsonParam != null) {
                reportEntity.params = reportEntity.params + "\n" + "jsonParam : " + jsonParam;
            }
        } catch (Throwable e) {
            Logger.e(e, "report parseReqParams error");
        }
    }

    public void beforeExecute(Request request, String jsonParam) {
      this.jsonParam = jsonParam;
      reportEntity = new NetworkReportEntity();
      startTime = SystemClock.elapsedRealtime();
    }

    public void fail(Response response, int code, int errorCode, int clientErrCode, String msg, String extraData) {
        try {
            parseReqParams(response);
            if (response != null) {
              reportEntity.http_ver = response.protocol().name();
              reportEntity.http_code = String.valueOf(response.code());
            }
          // Elapsed time since beforeExecute in milliseconds, e.g. a start of 5000 and a current
          // time of 5320 give 320.
          reportEntity.duration = (int) (SystemClock.elapsedRealtime() - startTime);
          reportEntity.business_code = String.valueOf(errorCode);
          reportEntity.err_msg = msg;
          // Example: extraData of timeout with the app in the foreground gives
          // timeout|AppInForeground:true.
          reportEntity.extra_data = extraData + "|AppInForeground:" + sIsAppForeground;
          reportEntity.client_err_code = String.valueOf(clientErrCode);
          TrackerUtil.addToLiveTech(sceneId, eventId, reportEntity);
      } catch (Throwable e) {
          Logger.e(e, "report error");
      }
    }

    public void success(Response response) {
      try {
        parseReqParams(response);
        if (response != null) {
          reportEntity.http_ver = response.protocol().name();
          reportEntity.http_code = String.valueOf(response.code());
        }
        reportEntity.duration = (int) (SystemClock.elapsedRealtime() - startTime);
        // Success is always reported with business and client error codes of 0.
        reportEntity.business_code = String.valueOf(0);
        reportEntity.client_err_code = String.valueOf(0);
        TrackerUtil.addToLiveTech(sceneId, eventId, reportEntity);
      } catch (Throwable e) {
        Logger.e(e, "report error");
      }
    }
}
