/*
 * Mutable holder for a status code, the current RTT and a pacing rate.
 * SZRtmpFlvMuxer.updateNetStatus(int, int, long) overwrites all three together, and getNetStatus
 * returns the same live instance.
 */
package com.dalveren.sz.yasea.szlibrtmp;

public class NetStatus {

    private int status;
    /**
     * Reads as 100, not 0, until the first update, while status and pacingRate start at 0.
     */
    private int currentRtt = 100;
    private long pacingRate;

    public int getCurrentRtt() {
        return currentRtt;
    }

    public long getPacingRate() {
        return pacingRate;
    }

    public int getStatus() {
        return status;
    }

    public void setCurrentRtt(int currentRtt) {
        this.currentRtt = currentRtt;
    }

    public void setPacingRate(long pacingRate) {
        this.pacingRate = pacingRate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NetStatus{");
        sb.append("status=").append(status);
        sb.append(", currentRtt=").append(currentRtt);
        sb.append(", pacingRate=").append(pacingRate);
        sb.append('}');
        return sb.toString();
    }

}
