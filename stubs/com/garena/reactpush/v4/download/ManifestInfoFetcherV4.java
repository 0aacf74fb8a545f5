/*
 * Stand-in for the React push SDK's manifest fetcher from a meta URL (no published library holds
 * it): it holds what it was given; the stand-in pipelines fetch nothing.
 */
package com.garena.reactpush.v4.download;

import com.alibaba.fastjson.serializer.h0;
import com.garena.reactpush.store.ManifestStore;
import com.garena.reactpush.v3.data.ReactBuildConfig;

public class ManifestInfoFetcherV4 implements ManifestInfoFetcher {
    public final String metaUrl;

    public ManifestInfoFetcherV4(ManifestStore store, String metaUrl, ReactBuildConfig buildConfig, h0 filter) {
        this.metaUrl = metaUrl;
    }
}
