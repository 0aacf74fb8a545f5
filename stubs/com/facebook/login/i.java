/*
 * Stand-in for an obfuscated class of the product's build (no published library holds this name): the streamer's
 * poll card's binding maker, handed the parent by the live views' inflation helper; run, the full-screen live room's
 * back button: the room (its context) goes back.
 */
package com.facebook.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalveren.live.livestreaming.databinding.LiveStreamingAnchorPollingCardBinding;

import kotlin.jvm.functions.Function1;

public final class i implements Function1<ViewGroup, LiveStreamingAnchorPollingCardBinding>, Runnable {
    private final Context context;

    public i(Context context) {
        this.context = context;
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
