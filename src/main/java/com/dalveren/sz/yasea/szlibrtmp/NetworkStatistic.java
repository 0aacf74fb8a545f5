/*
 * Holds seven integer link-quality figures: loss rates, RTT averages and maximum, and remote
 * packet counts. SZRtmpFlvMuxer.updateNetStatistics sets all seven on each call, and
 * getNetworkStatistics returns that same instance, so anyone holding it sees each refresh. The
 * fields are public, so they can also be read or written without the accessors.
 */
package com.dalveren.sz.yasea.szlibrtmp;

import java.io.Serializable;

/**
 * Every field is a primitive int, so default Java serialization writes the whole state.
 */
public class NetworkStatistic implements Serializable {

    /*! avspush接收数据量 */
    public int remote_total_recv_pkts;

    /*! 统计周期内 avspush端app上的接收端本地丢包率 */
    public int realtime_loss_rate;

    /*! 客户端平均应该接收到的包数 */
    public int remote_total_expect_recv_pkts;

    /*! 统计周期内 接收到的包的rtt的平均值 */
    public int avg_rtt;

    /*! 发送数据的总丢包率 */
    public int total_loss_rate;

    /*! 发送数据包的平均rtt */
    public int total_avg_rtt;

    /*! 统计周期内 发送数据包的最大rtt */
    public int max_rtt;

    /**
     * Accessor names mix naming styles, but each pair maps one-to-one onto a field; for example,
     * getRealtimeLossRate reads realtime_loss_rate and setTotal_avg_rtt writes total_avg_rtt.
     */
    public int getAvg_rtt() {
        return avg_rtt;
    }

    public int getMax_rtt() {
        return max_rtt;
    }

    public int getRealtimeLossRate() {
        return realtime_loss_rate;
    }

    public int getRemoteTotalExpectRecvPkts() {
        return remote_total_expect_recv_pkts;
    }

    public int getRemoteTotalRecvPkts() {
        return remote_total_recv_pkts;
    }

    public int getTotalLossRate() {
        return total_loss_rate;
    }

    public int getTotal_avg_rtt() {
        return total_avg_rtt;
    }

    public void setAvg_rtt(int avg_rtt) {
        this.avg_rtt = avg_rtt;
    }

    public void setMax_rtt(int max_rtt) {
        this.max_rtt = max_rtt;
    }

    public void setRealtimeLossRate(int realtime_loss_rate) {
        this.realtime_loss_rate = realtime_loss_rate;
    }

    public void setRemoteTotalExpectRecvPkts(int remote_total_expect_recv_pkts) {
        this.remote_total_expect_recv_pkts = remote_total_expect_recv_pkts;
    }

    public void setRemoteTotalRecvPkts(int remote_total_recv_pkts) {
        this.remote_total_recv_pkts = remote_total_recv_pkts;
    }

    public void setTotalLossRate(int total_loss_rate) {
        this.total_loss_rate = total_loss_rate;
    }

    public void setTotal_avg_rtt(int total_avg_rtt) {
        this.total_avg_rtt = total_avg_rtt;
    }
}
