package com.dalveren.sz.chatbot.view;

import android.content.DialogInterface;

import com.dalveren.sdk.util.ResultCallback;

/**
 * A close confirmation dismissed with no button reaches the listener as a failure.
 */
final class CloseTipCancelListener implements DialogInterface.OnCancelListener {
    private final ResultCallback listener;

    CloseTipCancelListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onFailure(-1);
    }
}
