/*
 * Holds the current OkHttp call and cancel and pause flags, all volatile so that writes on one
 * thread are seen by reads on another.
 */
package com.dalveren.sz.common.ussupload.network;

import okhttp3.Call;

public final class CallState {

    public volatile Call call;
    public volatile boolean cancelled;
    public volatile boolean paused;

    /**
     * Returns true when either the local flag is set or the attached call reports cancelled; a
     * null call counts as not cancelled.
     */
    public boolean isCancelled() {
        final boolean cancelled = call != null && call.isCanceled();
        return this.cancelled || cancelled;
    }
}
