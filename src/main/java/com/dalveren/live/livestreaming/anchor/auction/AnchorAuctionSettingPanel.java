package com.dalveren.live.livestreaming.anchor.auction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dalveren.br.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The streamer's auction setting, opened by the bottom bar's auction entrance: its picker rows (the auction's
 * duration from a list, its bid increment from a searchable list). A picker's list opens in the setting's mask; the
 * pick a panel hands back becomes its row's choice, and a tap on the mask closes the list.
 */
public class AnchorAuctionSettingPanel extends DialogFragment {
    public static final String TAG = "auction_setting";

    public AuctionPickerOptionView durationPicker;
    public AuctionPickerOptionView incrementPicker;
    public ViewGroup mask;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_streaming_panel_auction_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        durationPicker = view.findViewById(R.id.picker_auction_duration);
        incrementPicker = view.findViewById(R.id.picker_auction_increment);
        mask = view.findViewById(R.id.auction_picker_mask);
        mask.setOnClickListener(v -> closePickers());
        durationPicker.setName(getString(R.string.live_streaming_auction_duration));
        durationPicker.bindOptions(this, false,
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.live_streaming_auction_durations))),
                mask, null);
        incrementPicker.setName(getString(R.string.live_streaming_auction_increment));
        incrementPicker.bindOptions(this, true,
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.live_streaming_auction_increments))),
                mask, null);
        getChildFragmentManager().setFragmentResultListener(AuctionPickerPanelFragment.RESULT_KEY, getViewLifecycleOwner(),
                (key, result) -> {
                    String name = result.getString(AuctionPickerPanelFragment.KEY_NAME);
                    String choice = result.getString(AuctionPickerPanelFragment.KEY_CHOICE);
                    for (AuctionPickerOptionView picker : new AuctionPickerOptionView[] {durationPicker, incrementPicker}) {
                        if (picker.getName().equals(name)) {
                            picker.setChoseString(choice);
                        }
                    }
                    mask.setVisibility(View.GONE);
                });
    }

    /** Hides the open list and its mask. */
    private void closePickers() {
        for (Fragment panel : getChildFragmentManager().getFragments()) {
            if (panel instanceof AuctionPickerPanelFragment && !panel.isHidden()) {
                getChildFragmentManager().beginTransaction().hide(panel).commitAllowingStateLoss();
            }
        }
        mask.setVisibility(View.GONE);
    }
}
