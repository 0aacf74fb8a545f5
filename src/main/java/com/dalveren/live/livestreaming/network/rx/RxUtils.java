package com.dalveren.live.livestreaming.network.rx;

import io.reactivex.disposables.Disposable;

/** Request helpers. */
public final class RxUtils {
    private RxUtils() {
    }

    /** Ends a request that is still running. */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
