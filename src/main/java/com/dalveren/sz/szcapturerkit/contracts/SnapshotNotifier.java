package com.dalveren.sz.szcapturerkit.contracts;

/**
 * Told when the capturer has taken a snapshot.
 */
public interface SnapshotNotifier {
    void notifySnapshot();
}
