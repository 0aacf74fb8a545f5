package com.dalveren.sz.yasea.contract;

import android.graphics.Bitmap;

/**
 * Callbacks of the camera's recording and snapshots.
 */
public final class SSZRecordCommon {

    /** Receives a snapshot's bitmap, or null when the notifier has none. */
    public interface SSZSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    /** Told about a recording of the push. */
    public interface SSZRecordMonitor {
    }
}
