/*
 * Adds shared headers to each outgoing OkHttp request: client-info, the app language, each entry
 * of the map from setHeaders, and, for non-GET requests to matching hosts, an X-CSRFToken read
 * from the SDK client's cookie jar. Failures while adding the language or CSRF headers are only
 * logged, and the request always proceeds.
 */
package com.dalveren.friends.bizcommon.network;

import android.text.TextUtils;

import com.dalveren.friends.bizcommon.logger.Logger;
import com.dalveren.friends.bizcommon.utils.NetUtils;
import com.dalveren.sdk.Sdk;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

  private static final String LANGUAGE = "language";
  /**
   * May be set to null by setHeaders, in which case intercept skips it.
   */
  private Map<String, String> headers = new HashMap<>();

  /**
   * Returns the first csrftoken cookie the jar would send to this URL, or an empty string when the
   * URL is null or no such cookie exists.
   */
  private String getCsrfCookieValue(HttpUrl httpUrl) {
    if (httpUrl == null) {
      final Throwable throwable = new Throwable("url null");
      Logger.e(throwable, "");
      return ("");
    }
    CookieJar cookieJar = Sdk.modules.networkModule.getClient().cookieJar();
    List<Cookie> cookies = cookieJar.loadForRequest(httpUrl);

    for (Cookie cookie : cookies) {
      if ("csrftoken".equals(cookie.name())) {
        return cookie.value();
      }
    }
    return "";
  }

  private boolean shouldAddCsrfToken(Request request) {
    boolean isGetRequest = "GET".equalsIgnoreCase(request.method());
    if (isGetRequest) {
      return false;
    }
    String url = request.url().toString();
    return url.contains("https://sv") || url.contains("http://sv") || url
        .contains("https://ug-api.sv")
        || url.contains("http://ug-api.sv");
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    Request.Builder builder = request.newBuilder();
    // addHeader appends, so a header of the same name already on the request is kept beside the
    // new one.
    builder.addHeader("client-info", NetUtils.getClientInfo());

    try {
      String languageCode = Sdk.modules.appModule.getAppInfo().language;
      builder.addHeader("language", languageCode);
    } catch (Throwable throwable) {
      Logger.e(throwable, "add header language error");
    }
    if (headers != null) {
      for (Map.Entry<String, String> header : headers.entrySet()) {
        builder.addHeader(header.getKey(), header.getValue());
      }
    }
    // add csrftoken
    try {
      if (shouldAddCsrfToken(request)) {
        HttpUrl httpUrl = request.url();
        String csrfToken = getCsrfCookieValue(httpUrl);
        // An empty token sends the request without the header and logs the miss with remote upload
        // off.
        if (!TextUtils.isEmpty(csrfToken)) {
          builder.addHeader("X-CSRFToken", csrfToken);
        } else {
          final Throwable throwable = new Throwable();
          Logger.e(throwable, "token null for " + httpUrl, false);
        }
      }
    } catch (Throwable throwable2) {
      Logger.e(throwable2, "add header csrftoken error " + request.url());
    }
    return chain.proceed(builder.build());
  }

  @Override
  public final String getName() {
    return okhttp3.a.a(this);
  }

  public void setHeaders(Map<String, String> headers) {
    this.headers = headers;
  }
}
