/*
 * Stand-in for the React push SDK's sync pipeline (no published library holds it): a sync, and a
 * forced one that ignores what is already downloaded.
 */
package com.garena.reactpush.v3;

import com.garena.reactpush.v0.SyncListener;

public interface SyncPipeline {
    void sync(SyncListener listener);

    void forceSync(SyncListener listener);
}
