/*
 * Holds the tracking settings in plain fields with getters and setters. No setter checks or
 * converts its value, so a zero or negative interval is stored as given, and any range rule lies
 * with the code that reads it.
 */
package com.dalveren.livetechsdk.trackreport.config;

/**
 * The live tech tracking config: the low-fps rule's threshold ({@link LowFpsNew}) and report interval,
 * the black screen detect times (first connect, reconnect) and the viewer heartbeat interval (seconds).
 */
public class SZTrackingConfigEntity {
    /**
     * Null until setLow_fps_new is called, and the getter returns it as it is, so readers must
     * handle a missing low-fps rule.
     */
    private LowFpsNew low_fps_new;
    private int low_fps_report_interval;
    /**
     * Kept apart from the reconnect time so a first connect and a reconnect can each have their
     * own black screen detect time.
     */
    private int black_screen_detect_time_for_first_time_connect;
    private int black_screen_detect_time_for_reconnect;
    /**
     * Zero unless set. SZTrackingLoopManager.executeLoop raises any interval below one second to
     * one second when it is given such a value.
     */
    private int sz_viewer_heartbeat_interval;

    public LowFpsNew getLow_fps_new() {
        return low_fps_new;
    }

    public void setLow_fps_new(LowFpsNew low_fps_new) {
        this.low_fps_new = low_fps_new;
    }

    public void setLow_fps_report_interval(int low_fps_report_interval) {
        this.low_fps_report_interval = low_fps_report_interval;
    }

    public int getBlack_screen_detect_time_for_first_time_connect() {
        return black_screen_detect_time_for_first_time_connect;
    }

    public void setBlack_screen_detect_time_for_first_time_connect(int time) {
        this.black_screen_detect_time_for_first_time_connect = time;
    }

    public int getBlack_screen_detect_time_for_reconnect() {
        return black_screen_detect_time_for_reconnect;
    }

    public void setBlack_screen_detect_time_for_reconnect(int time) {
        this.black_screen_detect_time_for_reconnect = time;
    }

    public int getSz_viewer_heartbeat_interval() {
        return sz_viewer_heartbeat_interval;
    }

    public void setSz_viewer_heartbeat_interval(int sz_viewer_heartbeat_interval) {
        this.sz_viewer_heartbeat_interval = sz_viewer_heartbeat_interval;
    }
}
