package com.dalveren.sz.yasea.internal;

import android.os.Bundle;
import android.os.Handler;

import com.dalveren.sz.yasea.contract.SSZLivePushListener;

/**
 * Base of the push monitors: an event (code and bundle) goes to the push listener on the
 * publisher's handler; with no listener it is dropped.
 */
public abstract class AbstractMonitor {
    protected final Handler mHandler;
    protected volatile SSZLivePushListener mPushListener;

    protected AbstractMonitor(Handler handler) {
        mHandler = handler;
    }

    public void setPushListener(SSZLivePushListener listener) {
        mPushListener = listener;
    }

    protected void sendMsg(int event, Bundle bundle) {
        if (mHandler == null) {
            return;
        }
        mHandler.post(() -> {
            SSZLivePushListener listener = mPushListener;
            if (listener != null) {
                listener.onPushEvent(event, bundle);
            }
        });
    }
}
