package com.dalveren.app.safemode.data.dao;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import android.content.Context;

import com.dalveren.live.livestreaming.databinding.EmptyStockLayoutBinding;

import kotlin.jvm.functions.Function1;

/** Makes the sold-out mask's binding: its layout inflated in the context into the mask view it is handed. */
public final class EmptyStockBindingInflater implements Function1<ViewGroup, EmptyStockLayoutBinding> {
    public final Context context;

    public EmptyStockBindingInflater(Context context) {
        this.context = context;
    }

    @Override
    public EmptyStockLayoutBinding invoke(ViewGroup parent) {
        return EmptyStockLayoutBinding.inflate(LayoutInflater.from(context), parent);
    }
}
