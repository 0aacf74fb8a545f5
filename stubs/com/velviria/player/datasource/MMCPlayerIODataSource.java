// Stand-in for the MMC player SDK's IO source type (outside code, no registry serves it).
package com.velviria.player.datasource;

/** A byte source the native player reads a media URL through. */
public interface MMCPlayerIODataSource {

    interface TransferListener {
        void onFirstByteRead();
    }

    CacheIORet open(String url, TransferListener listener, long flags);

    CacheIORet read(byte[] buffer, int size);

    CacheIORet seek(long offset);

    void close();

    String getUrl();
}
