/*
 * Stand-in for the React push SDK's sync pipeline on its own executor (no published library holds it; the bundle
 * server and the download engine are not rebuilt): a sync starts and reports no update.
 */
package com.garena.reactpush.v6.sync;

import com.alibaba.fastjson.serializer.h0;
import com.garena.reactpush.store.ManifestStore;
import com.garena.reactpush.v0.SyncListener;
import com.garena.reactpush.v3.SyncPipeline;
import com.garena.reactpush.v3.data.ReactBuildConfig;
import com.garena.reactpush.v4.download.ManifestInfoFetcher;

public class SyncPipelineV6 implements SyncPipeline {
    public SyncPipelineV6(ManifestStore store, String diskPath, String metaUrl, ReactBuildConfig buildConfig, h0 filter,
                          ManifestInfoFetcher fetcher, boolean updateInNewProcess, boolean resumeDownload,
                          boolean pipeline) {
    }

    @Override
    public void sync(SyncListener listener) {
        listener.onStart();
        listener.onResult(false);
    }

    @Override
    public void forceSync(SyncListener listener) {
        sync(listener);
    }
}
