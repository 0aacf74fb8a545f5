/*
 * Exposes file helpers to React Native JavaScript: exists, delete and download each take a path or
 * a JSON string and answer through a Promise. Results are JSON text that one shared Gson instance
 * builds from small serializable holder classes, so JavaScript receives a string to parse rather
 * than a map. download parses its argument into DownloadParams, builds a DownloadTask from the
 * type and url, and hands it to the executor from ThreadUtils.
 */
package com.dalveren.sz.luckyvideo.common.rn.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.garena.reactpush.util.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dalveren.sdk.util.JsonUtils;
import com.dalveren.sz.bizcommon.logger.Logger2;
import com.dalveren.sz.bizcommon.utils.FileUtils2;
import com.dalveren.sz.bizcommon.utils.PathUtils;
import com.dalveren.sz.luckyvideo.common.utils.PromiseUtils;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.Executor;

@ReactModule(name = FileHelperModule.NAME)
public class FileHelperModule extends ReactContextBaseJavaModule {

  private static final String TAG = "FileHelperModule";

  public static final String NAME = "FileHelperModule";

  final Gson gson = JsonUtils.GsonUtils2;

  public FileHelperModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @NonNull
  public String getName() {
    return NAME;
  }

  @Override
  public boolean canOverrideExistingModule() {
    return true;
  }

  @ReactMethod
  public void exists(String path, @NonNull Promise promise) {
    Logger2.info(TAG, "exists " + path);
    ExistsResult result = new ExistsResult();
    // The flag goes back wrapped as JSON, for example {"isExists":true}.
    result.isExists = FileUtils2.exists(path);
    promise.resolve(gson.toJson(result));
  }

  @ReactMethod
  public void delete(String path, @NonNull Promise promise) {
    Logger2.info(TAG, "delete " + path);
    try {
      // URLs are never deleted, and only an existing regular file is removed; directories are left
      // in place.
      if (!PathUtils.isUrl(path)) {
        File file = new File(path);
        if (file.exists() && file.isFile()) {
          file.delete();
        }
      }
    } catch (Throwable e) {
      Logger2.error(e, "Internal Error!!!!");
    }

    // The promise is resolved even after a failure, so JavaScript cannot tell whether a file was
    // removed.
    PromiseUtils.resolve(promise);
  }


  @ReactMethod
  public void download(String data, @NonNull Promise promise) {
    Logger2.info(TAG, "download " + data);
    try {
      DownloadParams params = gson.fromJson(data,
          DownloadParams.class);
      DownloadResult result = new DownloadResult();
      // Empty or null JSON, or an empty url, resolves with a default DownloadResult: error 0 and
      // an empty local_path.
      if (null == params || TextUtils.isEmpty(params.url)) {
        promise.resolve(gson.toJson(result));
        return;
      }
      int downloadType = params.downloadType;
      String url = params.url;
      DownloadListener downloadListener = new DownloadListener() {};
      DownloadTask task = new DownloadTask(downloadType, url, downloadListener);
      Executor executor = ThreadUtils.getExecutor();
      executor.execute(task);
    } catch (Throwable e) {
      promise.reject(e);
      Logger2.error(e, TAG + " " + data);
    }
  }

  public static class ExistsResult implements Serializable {

    @SerializedName("isExists")
    public boolean isExists;
  }

  public static class DownloadParams implements Serializable {

    @SerializedName("downloadType")
    public int downloadType;
    @SerializedName("url")
    public String url;

  }

  public static class DownloadResult implements Serializable {
    @SerializedName("error")
    public int error = 0;
    @SerializedName("local_path")
    public String localPath = "";
  }
}
