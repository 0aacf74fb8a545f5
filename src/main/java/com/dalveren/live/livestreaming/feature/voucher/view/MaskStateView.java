package com.dalveren.live.livestreaming.feature.voucher.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalveren.br.R;

import kotlin.jvm.functions.Function1;

/** Makes the voucher panel mask's states: its layout inflated in the context into the mask it is handed. */
public final class MaskStateView implements Function1<ViewGroup, View> {
    public final Context context;

    public MaskStateView(Context context) {
        this.context = context;
    }

    @Override
    public View invoke(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.live_streaming_layout_voucher_panel_mask_layer, parent, true);
    }
}
