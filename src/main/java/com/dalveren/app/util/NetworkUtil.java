package com.dalveren.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the job manager whether the device is online, so that jobs that need the network wait.
 */
public class NetworkUtil implements com.path.android.jobqueue.network.NetworkUtil {
  @Override
  public boolean isConnected(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
}
