/*
 * Stand-in for the React push SDK's bundle manager (no published library holds it; the bundle
 * server is not rebuilt): its loader loads the bundles that stand in its folder, one folder each,
 * and fails for any that is missing; its sync reports no update, as the sync pipelines' stand-ins do.
 */
package com.garena.reactpush;

import com.garena.reactpush.v0.ReactPushListener;
import com.garena.reactpush.v0.SyncListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class ReactPushManager {
    private final File folder;

    public ReactPushManager(String folder) {
        this.folder = new File(folder);
    }

    public Loader loader() {
        return (listener, bundles) -> {
            listener.onBeginLoading();
            int loaded = 0;
            for (String bundle : bundles) {
                if (!new File(folder, bundle).isDirectory()) {
                    listener.onFailure(new FileNotFoundException("Bundle not downloaded: " + bundle));
                    listener.onEndLoading();
                    return;
                }
                listener.onProgress(++loaded * 100 / bundles.size());
            }
            listener.onSuccess();
            listener.onEndLoading();
        };
    }

    public void sync(SyncListener listener) {
        listener.onStart();
        listener.onResult(false);
    }

    public interface Loader {
        void load(ReactPushListener listener, List<String> bundles);
    }
}
