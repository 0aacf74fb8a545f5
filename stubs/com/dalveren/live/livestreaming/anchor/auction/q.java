/*
 * Obfuscated class (no published library holds it): a tap on an auction picker row's choice. The row's listener hears
 * it first; then the row's panel opens in the host fragment: the plain picker in the mask (shown over the host), the
 * search picker as its own dialog.
 */
package com.dalveren.live.livestreaming.anchor.auction;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class q implements View.OnClickListener {
    private final AuctionPickerOptionView view;
    private final ViewGroup mask;
    private final Fragment fragment;
    private final View.OnClickListener listener;

    public q(AuctionPickerOptionView view, ViewGroup mask, Fragment fragment, View.OnClickListener listener) {
        this.view = view;
        this.mask = mask;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        Fragment panel = view.getPanel();
        if (panel == null || !fragment.isAdded()) {
            return;
        }
        FragmentManager fm = fragment.getChildFragmentManager();
        if (panel instanceof DialogFragment) {
            if (!panel.isAdded()) {
                ((DialogFragment) panel).show(fm, view.getName());
            }
            return;
        }
        if (mask == null) {
            return;
        }
        if (!panel.isAdded()) {
            fm.beginTransaction().add(mask.getId(), panel, view.getName()).hide(panel).commitNow();
        }
        mask.setVisibility(View.VISIBLE);
        view.showPanel(fm);
    }
}
