/*
 * Receives the connection progress and byte-count callbacks that SZRtmpFlvMuxer relays.
 */
package com.dalveren.sz.yasea.szlibrtmp;

public interface IRtmpListener {
    void onConnected();

    void onHandShaked();

    void onStreamOpened();

    void onBytesTransferred(int size);
}
