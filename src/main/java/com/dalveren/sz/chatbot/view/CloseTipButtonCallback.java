package com.dalveren.sz.chatbot.view;

import com.dalveren.materialdialogs.g;
import com.dalveren.sdk.util.ResultCallback;

/**
 * Hands the close confirmation's pressed button to the listener: 1 confirm, 0 cancel, 2 exit.
 */
final class CloseTipButtonCallback implements g.f {
    private final ResultCallback listener;

    CloseTipButtonCallback(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void a(g dialog, int which) {
        listener.onSuccess(which);
    }
}
