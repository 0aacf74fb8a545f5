/*
 * Picker row that holds a list of string options, shows the chosen one and prepares a fragment
 * panel for choosing. bindOptions stores the options, preselects the first one and builds either a
 * search panel or a plain picker panel, passing the options and current name as arguments. It
 * wires taps only when there is more than one option. setChoseString accepts only values found in
 * the stored list, so it has no effect until bindOptions has run.
 */
package com.dalveren.live.livestreaming.anchor.auction;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.databinding.AuctionPickerBinding;

import java.util.ArrayList;

public class AuctionPickerOptionView extends LinearLayout {
    public String name = "";
    public String choseString;
    public ArrayList<String> options;
    public Fragment panel;
    /**
     * Initialised after the LinearLayout constructor returns and before the constructor body runs,
     * so getContext() is already valid here.
     */
    public AuctionPickerBinding binding =
            (AuctionPickerBinding) com.chinanetcenter.wcs.android.entity.c.q(getContext(), this, new r(this));

    public AuctionPickerOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChoseString(String choseString) {
        if (TextUtils.isEmpty(choseString)) {
            return;
        }
        // Values outside options are dropped silently, as are empty or null ones, and the previous
        // choice stays.
        if (options != null && options.contains(choseString)) {
            this.choseString = choseString;
            binding.tvChosen.setText(choseString);
        }
    }

    public void setName(String name) {
        binding.tvName.setText(name);
        this.name = name;
    }

    public String getChoseString() {
        return choseString;
    }

    public String getName() {
        return name;
    }

    public final void showPanel(FragmentManager fm) {
        // Only the plain picker panel is shown here. A search panel or a null panel leaves the
        // method without starting a transaction.
        if (panel instanceof AuctionPickerPanelFragment) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.live_streaming_bottom_sheet_dialog_enter,
                    R.anim.live_streaming_bottom_sheet_dialog_exit);
            transaction.show(panel);
            // commitAllowingStateLoss lets the commit go through after the host's state is saved,
            // at the cost that the change may be lost if that state is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    public final void bindOptions(
            Fragment fragment, boolean isSearch, ArrayList<String> options, ViewGroup mask, OnClickListener listener) {
        // On invalid input nothing changes, so any earlier options and panel stay in place.
        if (options == null
                || options.isEmpty()
                || fragment == null
                || fragment.getActivity() == null
                || fragment.isDetached()) {
            return;
        }
        this.options = options;
        setChoseString(options.get(0));
        if (isSearch) {
            Bundle arguments = new Bundle();
            arguments.putStringArrayList("pickerOptions", options);
            // The name is copied now, so setName must be called before bindOptions for the panel
            // to receive it.
            arguments.putString("pickerName", name);
            Fragment searchPanel = new AuctionSearchPickerFragment();
            searchPanel.setArguments(arguments);
            panel = searchPanel;
            if (mask != null) {
                mask.setVisibility(INVISIBLE);
            }
        } else {
            Bundle arguments = new Bundle();
            arguments.putStringArrayList("pickerOptions", options);
            arguments.putString("pickerName", name);
            Fragment pickerPanel = new AuctionPickerPanelFragment();
            pickerPanel.setArguments(arguments);
            panel = pickerPanel;
        }
        OnClickListener onClickListener = new q(this, mask, fragment, listener);
        // With one option, such as ["A"], the row shows "A", taps are disabled and the arrow is
        // hidden. With ["A","B"] it shows "A" and both views share the same click listener.
        if (options.size() > 1) {
            binding.tvChosen.setOnClickListener(onClickListener);
            binding.ivArrow.setOnClickListener(onClickListener);
        } else {
            binding.tvChosen.setClickable(false);
            binding.ivArrow.setClickable(false);
        }
        binding.ivArrow.setVisibility(options.size() <= 1 ? GONE : VISIBLE);
    }

    public Fragment getPanel() {
        return panel;
    }
}
