// Stand-in for the MMC player SDK's exo-cache IO (outside code, no registry serves it): reads through an
// ExoPlayer DataSource, the cache factory's when one is set (ExoCacheConfig), else ExoPlayer's default source.
package com.velviria.player.videocache.exocache;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.velviria.player.MMCCore;
import com.velviria.player.datasource.CacheIORet;
import com.velviria.player.datasource.MMCPlayerIODataSource;

import java.io.IOException;

public class ExoCacheIO implements MMCPlayerIODataSource {
    private DataSource dataSource;
    private String url;
    private String cacheKey;
    private TransferListener listener;
    private boolean firstByteRead;
    private String readErrorMsg = "";
    private int readMMSErrCode;

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getReadErrorMsg() {
        return readErrorMsg;
    }

    public int getReadMMSErrCode() {
        return readMMSErrCode;
    }

    @Override
    public CacheIORet open(String url, TransferListener listener, long flags) {
        this.url = url;
        this.listener = listener;
        firstByteRead = false;
        return openAt(0);
    }

    private CacheIORet openAt(long position) {
        try {
            if (dataSource == null) {
                dataSource = ExoCacheConfig.getInstance().createCacheDataSource();
            }
            if (dataSource == null) {
                Context context = MMCCore.getInstance().getContext();
                if (context == null) {
                    return error(new CacheIORet(-1), new IOException("no data source"));
                }
                dataSource = new DefaultDataSource.Factory(context).createDataSource();
            }
            DataSpec spec = new DataSpec.Builder().setUri(Uri.parse(url)).setPosition(position).setKey(cacheKey).build();
            dataSource.open(spec);
            return new CacheIORet(0);
        } catch (Exception e) {
            return error(new CacheIORet(-1), e);
        }
    }

    /** The bytes read, 0 at the end of the media, -1 on a failure. */
    @Override
    public CacheIORet read(byte[] buffer, int size) {
        try {
            int n = dataSource.read(buffer, 0, size);
            if (n == C.RESULT_END_OF_INPUT) {
                return new CacheIORet(0);
            }
            if (!firstByteRead && n > 0) {
                firstByteRead = true;
                if (listener != null) {
                    listener.onFirstByteRead();
                }
            }
            return new CacheIORet(n);
        } catch (Exception e) {
            CacheIORet ret = error(new CacheIORet(-1), e);
            readErrorMsg = ret.errMsg;
            readMMSErrCode = ret.mmsErrCode;
            return ret;
        }
    }

    /** Reopens the media at the offset; the offset on success, -1 on a failure. */
    @Override
    public CacheIORet seek(long offset) {
        close();
        CacheIORet ret = openAt(offset);
        if (ret.ret == 0) {
            ret.ret = offset;
        }
        return ret;
    }

    @Override
    public void close() {
        try {
            if (dataSource != null) {
                dataSource.close();
            }
        } catch (IOException ignored) {
        }
    }

    public void release() {
        close();
        dataSource = null;
    }

    @Override
    public String getUrl() {
        return url;
    }

    private static CacheIORet error(CacheIORet ret, Exception e) {
        ret.errMsg = String.valueOf(e.getMessage());
        ret.mmsErrCode = -1;
        if (e instanceof HttpDataSource.InvalidResponseCodeException) {
            ret.errCode = ((HttpDataSource.InvalidResponseCodeException) e).responseCode;
        }
        return ret;
    }
}
