package com.dalveren.sz.luckyvideo.common.rn.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.offline.DownloadRequest;
import com.dalveren.sz.bizcommon.logger.Logger2;
import com.dalveren.sz.luckyvideo.AppUtils;
import com.dalveren.sz.luckyvideo.common.utils.download.DownloadUtil;

/**
 * Downloads a page's file: hands its url to the video download manager ({@link DownloadUtil}),
 * which keeps it in the module's download cache.
 */
public class DownloadTask implements Runnable {
    private final int downloadType;
    private final String url;
    private final DownloadListener listener;

    public DownloadTask(int downloadType, String url, DownloadListener listener) {
        this.downloadType = downloadType;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        Context context = AppUtils.context;
        if (context == null) {
            Logger2.info("DownloadTask", "no context, type " + downloadType + " " + url);
            return;
        }
        // The download manager takes its calls on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> DownloadUtil.getInstance(context).downloadManager
                .addDownload(new DownloadRequest.Builder(url, Uri.parse(url)).build()));
    }
}
