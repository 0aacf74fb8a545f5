/*
 * Holds process-wide DataSource.Factory instances for regular and live sources in a lazily built
 * singleton. Callers set the factories; the create methods then build a new DataSource from them,
 * returning null while the matching factory is unset.
 */
package com.velviria.player.videocache.exocache;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * singleton holding the data source factories
 */
public class ExoCacheConfig {
    private static final String TAG = "ExoCacheConfig";

    private static volatile ExoCacheConfig sInstance;

    private DataSource.Factory sourceFactory;
    private DataSource.Factory liveSourceFactory;

    public static ExoCacheConfig getInstance() {
        // Double-checked locking; the volatile field makes the built instance visible to threads
        // that skip the lock.
        if (sInstance == null) {
            synchronized (ExoCacheConfig.class) {
                if (sInstance == null) {
                    sInstance = new ExoCacheConfig();
                }
            }
        }
        return sInstance;
    }

    public DataSource createCLiveDataSource() {
        return liveSourceFactory != null ? liveSourceFactory.createDataSource() : null;
    }

    public DataSource createCacheDataSource() {
        return sourceFactory != null ? sourceFactory.createDataSource() : null;
    }

    private ExoCacheConfig() {
    }

    public DataSource.Factory getDataSourceFactory() {
        return sourceFactory;
    }

    public DataSource.Factory getLiveDataSourceFactory() {
        return liveSourceFactory;
    }

    public void setDataSourceFactory(DataSource.Factory factory) {
        this.sourceFactory = factory;
    }

    public void setLiveDataSourceFactory(DataSource.Factory factor) {
        this.liveSourceFactory = factor;
    }
}
