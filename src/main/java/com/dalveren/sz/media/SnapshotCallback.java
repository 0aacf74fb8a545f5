/*
 * Forwards each notifySnapshot call to the listener given at construction, and does nothing when
 * that listener is null.
 */
package com.dalveren.sz.media;

import com.dalveren.sz.szcapturerkit.contracts.SnapshotNotifier;
import com.dalveren.sz.yasea.contract.SSZRecordCommon;

public final class SnapshotCallback implements SnapshotNotifier {
    public final SSZRecordCommon.SSZSnapshotListener snapshotListener;

    @Override
    public final void notifySnapshot() {
        SSZRecordCommon.SSZSnapshotListener sSZSnapshotListener = this.snapshotListener;
        if (sSZSnapshotListener != null) {
            // The argument passed is always null, so only the event itself reaches the listener.
            sSZSnapshotListener.onSnapshot(null);
        }
    }

    public SnapshotCallback(SSZRecordCommon.SSZSnapshotListener sSZSnapshotListener) {
        this.snapshotListener = sSZSnapshotListener;
    }
}
