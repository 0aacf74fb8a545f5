/*
 * Single-method listener that is called with the int position of a selected track.
 */
package com.dalveren.sz.mediasdk.track;

public interface TrackPositionListener {

    void onTrackSelected(int position);
}
