/*
 * Adapts a MMCPlayerIODataSource, an ExoCacheIO unless setDataSource replaces it, to int-returning
 * open, read, seek and close calls. openIO and readIO copy the error code, MMS error code and
 * message from each CacheIORet, and openIO also the server IP, for the getters to report. Calls go
 * setDataSource and setCacheKey, then openIO, readIO or seekIO, then closeIO and release. After
 * release the source is null and the IO calls return -1.
 */
package com.velviria.player.videocache.exocache;

import com.google.android.exoplayer2.upstream.DataSource;
import com.velviria.player.datasource.CacheIORet;
import com.velviria.player.datasource.MMCPlayerIODataSource;
import com.velviria.player.log.MMCLogDelegate;

public class DataSourceIOWrapper {
    private static final String TAG = DataSourceIOWrapper.class.getSimpleName();
    /**
     * Starts true, is cleared by openIO, and is set again by closeIO or release.
     */
    public volatile boolean closed = true;
    private String serverIp;
    private String errMsg;
    private int mmsErrCode;
    private int errCode;
    /**
     * Microseconds from System.nanoTime, set by the listener passed to open; stays -1 until the
     * first byte arrives.
     */
    private long firstByteReadTimestamp = -1;

    private final MMCPlayerIODataSource.TransferListener listener = new MMCPlayerIODataSource.TransferListener() {
        @Override
        public void onFirstByteRead() {
            firstByteReadTimestamp = System.nanoTime() / 1000;
        }
    };

    private MMCPlayerIODataSource dataSource;

    public DataSourceIOWrapper(long thiz) {
        dataSource = new ExoCacheIO();
    }

    //close
    public int closeIO() {
        // Nothing to close after release; returns 0 either way.
        if (dataSource == null)
            return 0;

        dataSource.close();
        synchronized (this) {
            closed = true;
        }
        return 0;
    }

    public String getReadErrorMsg() {
        if (dataSource instanceof ExoCacheIO) {
            return ((ExoCacheIO) dataSource).getReadErrorMsg();
        }
        return "";
    }

    public int getReadMMSErrCode() {
        if (dataSource instanceof ExoCacheIO) {
            return ((ExoCacheIO) dataSource).getReadMMSErrCode();
        }
        return 0;
    }

    //open
    public int openIO(String url, long flags) {

        if (dataSource == null)
            return -1;

        closed = false;
        CacheIORet ret = dataSource.open(url, listener, flags);
        errMsg = ret.errMsg;
        mmsErrCode = ret.mmsErrCode;
        serverIp = ret.serverIp;
        errCode = ret.errCode;
        return (int) ret.ret;
    }

    //read
    public int readIO(byte[] arrayBuf, int size) {

        if (dataSource == null)
            return -1;

        // Unlike openIO, this leaves serverIp as the open call set it.
        CacheIORet ret = dataSource.read(arrayBuf, size);
        mmsErrCode = ret.mmsErrCode;
        errMsg = ret.errMsg;
        errCode = ret.errCode;
        return (int) ret.ret;
    }

    //release
    public void release() {

        if (dataSource == null)
            return;

        // Only an ExoCacheIO is released and dropped; another source set through setDataSource is
        // left in place.
        if (dataSource instanceof ExoCacheIO) {
            ((ExoCacheIO) dataSource).release();
            if (!closed) {
                synchronized (this) {
                    closed = true;
                }
            }
            dataSource = null;
        }
    }

    //seek
    public long seekIO(long offset, int whence) {

        if (dataSource == null)
            return -1;

        CacheIORet ret = dataSource.seek(offset);
        return ret.ret;
    }

    //set key
    public void setCacheKey(String assetID) {
        if (dataSource instanceof ExoCacheIO) {
            ((ExoCacheIO) dataSource).setCacheKey(assetID);
        }
    }

    /**
     * A DataSource is passed into the current ExoCacheIO, a MMCPlayerIODataSource replaces the
     * current source, and anything else is only logged.
     */
    public void setDataSource(Object dds) {
        if (dds instanceof DataSource) {
            MMCLogDelegate.d(TAG, "set original datasource" + dds);
            ((ExoCacheIO) dataSource).setDataSource((DataSource) dds);
        } else if (dds instanceof MMCPlayerIODataSource) {
            MMCLogDelegate.d(TAG, "set mmcplayer datasource" + dds);
            dataSource = (MMCPlayerIODataSource) dds;
        } else {
            MMCLogDelegate.w(TAG, "wrong type object when setDataSource");
        }
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public long getFirstByteTime() {
        return firstByteReadTimestamp;
    }

    public int getMMSErrCode() {
        return mmsErrCode;
    }

    public String getServerIp() {
        return serverIp;
    }
}
