package com.dalveren.live.livestreaming.anchor.auction;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalveren.br.R;

import java.util.ArrayList;

/**
 * The auction picker's list panel (arguments {@code pickerOptions} and {@code pickerName}): a tap on an option hands
 * the pick to the host fragment as the result {@link #RESULT_KEY} (the picker's name and the option) and hides the
 * panel.
 */
public class AuctionPickerPanelFragment extends Fragment {
    public static final String RESULT_KEY = "auction_picker_result";
    public static final String KEY_NAME = "pickerName";
    public static final String KEY_OPTIONS = "pickerOptions";
    public static final String KEY_CHOICE = "pickerChoice";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        addOptions(this, list, getOptions(this));
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(list);
        // The list sits at the bottom of the mask it is shown in.
        scroll.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return scroll;
    }

    static ArrayList<String> getOptions(Fragment panel) {
        Bundle arguments = panel.getArguments();
        ArrayList<String> options = arguments == null ? null : arguments.getStringArrayList(KEY_OPTIONS);
        return options == null ? new ArrayList<>() : options;
    }

    /** One row an option in the list; a tap picks it. */
    static void addOptions(Fragment panel, LinearLayout list, ArrayList<String> options) {
        list.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                list.getResources().getDisplayMetrics());
        for (String option : options) {
            TextView row = new TextView(list.getContext());
            row.setText(option);
            row.setTextColor(Color.BLACK);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> pick(panel, option));
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Hands the pick to the host and closes the panel. */
    static void pick(Fragment panel, String option) {
        if (!panel.isAdded()) {
            return;
        }
        Bundle result = new Bundle();
        Bundle arguments = panel.getArguments();
        result.putString(KEY_NAME, arguments == null ? "" : arguments.getString(KEY_NAME, ""));
        result.putString(KEY_CHOICE, option);
        FragmentManager fm = panel.getParentFragmentManager();
        fm.setFragmentResult(RESULT_KEY, result);
        if (panel instanceof AuctionSearchPickerFragment) {
            ((AuctionSearchPickerFragment) panel).dismissAllowingStateLoss();
        } else {
            fm.beginTransaction()
                    .setCustomAnimations(R.anim.live_streaming_bottom_sheet_dialog_enter,
                            R.anim.live_streaming_bottom_sheet_dialog_exit)
                    .hide(panel)
                    .commitAllowingStateLoss();
        }
    }

}
