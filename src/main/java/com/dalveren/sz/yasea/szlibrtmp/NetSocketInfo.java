/*
 * Mutable holder for socket round-trip time, send bandwidth and in-flight size.
 * SZRtmpFlvMuxer.updateSocketInfo overwrites all three in place, and getNetSocketInfo hands out
 * that same instance, so readers see later updates.
 */
package com.dalveren.sz.yasea.szlibrtmp;

public class NetSocketInfo {

    /**
     * All three values read as 0 until the first update.
     */
    private int rtt;
    private long sendBandwidth;
    private long inFlightSize;

    public long getInFlightSize() {
        return inFlightSize;
    }

    public int getRtt() {
        return rtt;
    }

    public long getSendBandwidth() {
        return sendBandwidth;
    }

    public void setInFlightSize(long inFlightSize) {
        this.inFlightSize = inFlightSize;
    }

    public void setRtt(int rtt) {
        this.rtt = rtt;
    }

    public void setSendBandwidth(long sendBandwidth) {
        this.sendBandwidth = sendBandwidth;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NetSocketInfo{");
        sb.append("rtt=").append(rtt);
        sb.append(", sendBandwidth=").append(sendBandwidth);
        sb.append(", inFlightSize=").append(inFlightSize);
        sb.append('}');
        return sb.toString();
    }
}
