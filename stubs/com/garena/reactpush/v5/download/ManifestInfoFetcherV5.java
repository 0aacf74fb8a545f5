/*
 * Stand-in for the React push SDK's manifest fetcher through the app's server (no published
 * library holds it): it holds what it was given; the stand-in pipelines fetch nothing.
 */
package com.garena.reactpush.v5.download;

import com.garena.reactpush.store.ManifestStore;
import com.garena.reactpush.track.TrackHandler;
import com.garena.reactpush.v3.data.ReactBuildConfig;
import com.garena.reactpush.v4.download.ManifestInfoFetcher;

import retrofit2.Retrofit;

public class ManifestInfoFetcherV5 implements ManifestInfoFetcher {
    public final String auth;

    public ManifestInfoFetcherV5(ManifestStore store, Retrofit retrofit, ReactBuildConfig buildConfig, String auth,
                                 TrackHandler tracker) {
        this.auth = auth;
    }
}
