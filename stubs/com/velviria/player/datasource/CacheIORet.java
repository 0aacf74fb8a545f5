// Stand-in for the MMC player SDK's IO result (outside code, no registry serves it).
package com.velviria.player.datasource;

/** The result of one IO call: a count or position (negative on failure) and the error's details. */
public class CacheIORet {
    public long ret;
    public int errCode;
    public int mmsErrCode;
    public String errMsg;
    public String serverIp;

    public CacheIORet(long ret) {
        this.ret = ret;
    }
}
