/*
 * Obfuscated class (no published library holds it): the auction picker row's binding maker, handed the parent by the
 * live views' inflation helper; it inflates the row's layout into the parent and binds its views.
 */
package com.dalveren.live.livestreaming.anchor.auction;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalveren.live.livestreaming.databinding.AuctionPickerBinding;

import kotlin.jvm.functions.Function1;

public final class r implements Function1<ViewGroup, AuctionPickerBinding> {
    private final AuctionPickerOptionView view;

    public r(AuctionPickerOptionView view) {
        this.view = view;
    }

    @Override
    public AuctionPickerBinding invoke(ViewGroup parent) {
        return AuctionPickerBinding.inflate(LayoutInflater.from(view.getContext()), parent);
    }
}
