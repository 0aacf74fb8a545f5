/*
 * Stand-in for the React push SDK's bundle load listener (no published library holds it).
 */
package com.garena.reactpush.v0;

import com.garena.reactpush.data.Manifest;
import com.garena.reactpush.v4.download.BundleDownloader;

import java.util.List;

public interface ReactPushListener {
    void onProgress(int progress);

    void onSuccess();

    void onBeginLoading();

    void onFailure(Exception e);

    void onBeginLoadingPlugins(List<String> bundles, BundleDownloader.PluginInfo info, boolean error);

    void onFirstLoad();

    void onEndLoading();

    void onManifestLoaded(Manifest manifest);
}
