/*
 * Holds one snapshot of SRT sender statistics: packet and byte totals for data sent,
 * retransmitted, dropped and lost, received ACK and NAK counts, flow and congestion window sizes,
 * round-trip time, estimated bandwidth and send buffer state. It is a plain value object in which
 * each of the eighteen fields has a getter and setter that store or return the value unchanged,
 * and toString prints them all. The name prefixes give the units: pkt_ for packets, byte_ for
 * bytes, us_ and ms_ for micro- and milliseconds, kbps_ for kilobits per second.
 */
package com.dalveren.sz.yasea.szlibrtmp;

import java.io.Serializable;

/**
 * Every field is a primitive, so Java's default serialization writes the whole snapshot with no
 * custom code.
 */
public class SrtNetworkStatistic implements Serializable {

    /**
     * Most packet counters are int, so a value above 2,147,483,647 must be narrowed by the caller
     * before it reaches the setter; the byte totals and pkt_sent_total are long.
     */
    private int  pkt_retrans_total;// 重传的数据包的总数
    private int  pkt_recv_ack_total;// 收到的ACK总数
    private int  pkt_recv_nack_total;// 收到的NAK总数
    /**
     * It carries the same us_ prefix as us_pkt_snd_period, whose own comment gives microseconds.
     */
    private long us_snd_duration_total;// 连接发送时间的总和
    private int  pkt_snd_drop_total;// 丢弃的数据包的总数
    private long byte_sent_total;// 发送的数据的总大小
    private long byte_retrans_total;// 重新发送的数据包的总大小
    private long byte_snd_drop_total;// 丢弃的数据包的总大小
    private long us_pkt_snd_period;// 发送数据包之间的时间间隔（以微秒为单位）
    /**
     * The three window and flight sizes are packet counts, as their pkt_ prefix shows, not byte
     * sizes.
     */
    private int  pkt_flow_window;// 流窗口大小
    private int  pkt_congestion_window;// 拥塞窗大小
    private int  pkt_flight_size;// 飞行大小
    private int  ms_rtt;// 往返时间，以毫秒为单位
    private long kbps_band_width;// 估计带宽，以千比特每秒为单位
    /**
     * It is an int in bytes, unlike the byte totals above, which are long.
     */
    private int  byte_avail_snd_buf;// 可用的发送缓冲区大小
    private int  ms_snd_buf;// 发送缓冲区中数据的时长
    /**
     * This is the one packet total declared long; its getter and setter also use long, so it takes
     * larger counts than the int counters around it.
     */
    private long pkt_sent_total;// 发送的数据包的总和
    private int  pkt_snd_loss_total;// 整体发送数据包丢失

    @Override
    public String toString() {
        return "SrtNetworkStatistic{" +
                "pkt_retrans_total=" + pkt_retrans_total +
                ", pkt_recv_ack_total=" + pkt_recv_ack_total +
                ", pkt_recv_nack_total=" + pkt_recv_nack_total +
                ", us_snd_duration_total=" + us_snd_duration_total +
                ", pkt_snd_drop_total=" + pkt_snd_drop_total +
                ", byte_sent_total=" + byte_sent_total +
                ", byte_retrans_total=" + byte_retrans_total +
                ", byte_snd_drop_total=" + byte_snd_drop_total +
                ", us_pkt_snd_period=" + us_pkt_snd_period +
                ", pkt_flow_window=" + pkt_flow_window +
                ", pkt_congestion_window=" + pkt_congestion_window +
                ", pkt_flight_size=" + pkt_flight_size +
                ", ms_rtt=" + ms_rtt +
                ", kbps_band_width=" + kbps_band_width +
                ", byte_avail_snd_buf=" + byte_avail_snd_buf +
                ", ms_snd_buf=" + ms_snd_buf +
                ", pkt_sent_total=" + pkt_sent_total +
                ", pkt_snd_loss_total=" + pkt_snd_loss_total +
                '}';
    }

    /**
     * None of the setters checks ranges, so a negative or stale value passed in is stored and
     * later printed as given.
     */
    public int getPkt_retrans_total() {
        return pkt_retrans_total;
    }

    public void setPkt_retrans_total(int pkt_retrans_total) {
        this.pkt_retrans_total = pkt_retrans_total;
    }

    public int getPkt_recv_ack_total() {
        return pkt_recv_ack_total;
    }

    public void setPkt_recv_ack_total(int pkt_recv_ack_total) {
        this.pkt_recv_ack_total = pkt_recv_ack_total;
    }

    public int getPkt_recv_nack_total() {
        return pkt_recv_nack_total;
    }

    public void setPkt_recv_nack_total(int pkt_recv_nack_total) {
        this.pkt_recv_nack_total = pkt_recv_nack_total;
    }

    public long getUs_snd_duration_total() {
        return us_snd_duration_total;
    }

    public void setUs_snd_duration_total(long us_snd_duration_total) {
        this.us_snd_duration_total = us_snd_duration_total;
    }

    public int getPkt_snd_drop_total() {
        return pkt_snd_drop_total;
    }

    public void setPkt_snd_drop_total(int pkt_snd_drop_total) {
        this.pkt_snd_drop_total = pkt_snd_drop_total;
    }

    public long getByte_sent_total() {
        return byte_sent_total;
    }

    public void setByte_sent_total(long byte_sent_total) {
        this.byte_sent_total = byte_sent_total;
    }

    public long getByte_retrans_total() {
        return byte_retrans_total;
    }

    public void setByte_retrans_total(long byte_retrans_total) {
        this.byte_retrans_total = byte_retrans_total;
    }

    public long getByte_snd_drop_total() {
        return byte_snd_drop_total;
    }

    public void setByte_snd_drop_total(long byte_snd_drop_total) {
        this.byte_snd_drop_total = byte_snd_drop_total;
    }

    public long getUs_pkt_snd_period() {
        return us_pkt_snd_period;
    }

    public void setUs_pkt_snd_period(long us_pkt_snd_period) {
        this.us_pkt_snd_period = us_pkt_snd_period;
    }

    public int getPkt_flow_window() {
        return pkt_flow_window;
    }

    public void setPkt_flow_window(int pkt_flow_window) {
        this.pkt_flow_window = pkt_flow_window;
    }

    public int getPkt_congestion_window() {
        return pkt_congestion_window;
    }

    public void setPkt_congestion_window(int pkt_congestion_window) {
        this.pkt_congestion_window = pkt_congestion_window;
    }

    public int getPkt_flight_size() {
        return pkt_flight_size;
    }

    public void setPkt_flight_size(int pkt_flight_size) {
        this.pkt_flight_size = pkt_flight_size;
    }

    public int getMs_rtt() {
        return ms_rtt;
    }

    public void setMs_rtt(int ms_rtt) {
        this.ms_rtt = ms_rtt;
    }

    public long getKbps_band_width() {
        return kbps_band_width;
    }

    public void setKbps_band_width(long kbps_band_width) {
        this.kbps_band_width = kbps_band_width;
    }

    public int getByte_avail_snd_buf() {
        return byte_avail_snd_buf;
    }

    public void setByte_avail_snd_buf(int byte_avail_snd_buf) {
        this.byte_avail_snd_buf = byte_avail_snd_buf;
    }

    public int getMs_snd_buf() {
        return ms_snd_buf;
    }

    public void setMs_snd_buf(int ms_snd_buf) {
        this.ms_snd_buf = ms_snd_buf;
    }

    public long getPkt_sent_total() {
        return pkt_sent_total;
    }

    /**
     * It takes a long, unlike the int setters for the other packet counters, and so cannot
     * overflow at the int limit.
     */
    public void setPkt_sent_total(long pkt_sent_total) {
        this.pkt_sent_total = pkt_sent_total;
    }

    public int getPkt_snd_loss_total() {
        return pkt_snd_loss_total;
    }

    public void setPkt_snd_loss_total(int pkt_snd_loss_total) {
        this.pkt_snd_loss_total = pkt_snd_loss_total;
    }
}
