/*
 * Stand-in for an obfuscated class of the product's build (no published library holds this name): the streamer's
 * poll card's binding maker, handed the parent by the live views' inflation helper; run, the full-screen live room's
 * back button: the room (its context) goes back; made with
 * the streamer's bottom bar, its comment box's send listener (the streamer's comment shows on the room's public screen).
 */
package com.facebook.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalveren.live.livestreaming.anchor.view.LivePageBottomView;
import com.dalveren.live.livestreaming.common.view.input.InputDialog;
import com.dalveren.live.livestreaming.databinding.LiveStreamingAnchorPollingCardBinding;

import kotlin.jvm.functions.Function1;

public final class i implements Function1<ViewGroup, LiveStreamingAnchorPollingCardBinding>, Runnable, InputDialog.SendListener {
    private final Context context;
    private final LivePageBottomView bottomView;

    public i(Context context) {
        this.context = context;
        this.bottomView = null;
    }

    public i(LivePageBottomView bottomView) {
        this.context = bottomView.getContext();
        this.bottomView = bottomView;
    }

    @Override
    public void onSend(String text) {
        if (bottomView != null && bottomView.publicScreen != null) {
            bottomView.publicScreen.addComment(text);
        }
    }

    @Override
    public LiveStreamingAnchorPollingCardBinding invoke(ViewGroup parent) {
        return LiveStreamingAnchorPollingCardBinding.inflate(LayoutInflater.from(context), parent);
    }

    @Override
    public void run() {
        if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).onBackPressed();
        }
    }
}
