/*
 * Obfuscated class (no published library holds it): the streamer's info view's binding maker, handed the parent by
 * the live views' inflation helper; it inflates anchor_info into the parent and binds its views.
 */
package com.dalveren.live.livestreaming.anchor.anchorinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalveren.live.livestreaming.databinding.AnchorInfoBinding;

import kotlin.jvm.functions.Function1;

public final class a implements Function1<ViewGroup, AnchorInfoBinding> {
    private final Context context;

    public a(Context context) {
        this.context = context;
    }

    @Override
    public AnchorInfoBinding invoke(ViewGroup parent) {
        return AnchorInfoBinding.inflate(LayoutInflater.from(context), parent);
    }
}
