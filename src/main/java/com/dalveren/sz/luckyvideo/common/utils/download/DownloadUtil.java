/*
 * Builds the process-wide ExoPlayer DownloadManager that video downloads go through: content is
 * fetched over HTTP into a SimpleCache under files/luckyvideo/download that never evicts, with the
 * download index and cache metadata in a standalone database. getInstance creates it once, under
 * the class lock, from whichever context asks first; later calls ignore their argument.
 */
package com.dalveren.sz.luckyvideo.common.utils.download;

import android.content.Context;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * The video download service's manager, one per process: downloads go over HTTP into the cache
 * folder files/luckyvideo/download, kept until removed, and their index lives in the app's
 * database.
 */
public final class DownloadUtil {
    private static DownloadUtil instance;

    public final DownloadManager downloadManager;

    private DownloadUtil(Context context) {
        // The application context is kept, so an activity passed in is not held by the singleton.
        Context app = context.getApplicationContext();
        StandaloneDatabaseProvider database = new StandaloneDatabaseProvider(app);
        Cache cache = new SimpleCache(new File(app.getFilesDir(), "luckyvideo/download"), new NoOpCacheEvictor(), database);
        downloadManager = new DownloadManager(app, database, cache,
                new DefaultHttpDataSource.Factory(), Executors.newSingleThreadExecutor());
    }

    public static synchronized DownloadUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadUtil(context);
        }
        return instance;
    }
}
