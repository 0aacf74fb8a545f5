package com.velviria.player;

/**
 * Receives a player's snapshot. Snapshots are no longer taken (MMCPlayerNative.snapShot is deprecated
 * and does nothing), so nothing is ever handed to it.
 */
public interface SnapshotListener {
}
