/*
 * Inflates the viewer info layout and binds its views, exposed as a Kotlin function from a parent
 * view group to the binding so the info view can call it with its parent.
 */
package com.dalveren.live.livestreaming.audience.anchorinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalveren.live.livestreaming.databinding.LiveStreamingAudienceInfoBinding;

import kotlin.jvm.functions.Function1;

/** Inflates the info view's layout into it and binds its views. */
final class InfoViewInflater implements Function1<ViewGroup, LiveStreamingAudienceInfoBinding> {
    private final Context context;

    InfoViewInflater(Context context, int flags) {
        this.context = context;
    }

    @Override
    public LiveStreamingAudienceInfoBinding invoke(ViewGroup parent) {
        // The binding's static inflate uses an inflater obtained from the stored context, not from
        // the parent.
        return LiveStreamingAudienceInfoBinding.inflate(LayoutInflater.from(context), parent);
    }
}
