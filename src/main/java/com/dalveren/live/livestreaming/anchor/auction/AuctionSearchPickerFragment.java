package com.dalveren.live.livestreaming.anchor.auction;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.dalveren.br.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The auction picker's search panel (arguments as {@link AuctionPickerPanelFragment}): a search field over the
 * options, which keeps the options that hold the typed text (any case); a tap on one hands it to the host fragment
 * and closes the panel.
 */
public class AuctionSearchPickerFragment extends DialogFragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        EditText search = new EditText(inflater.getContext());
        search.setId(R.id.et_picker_search);
        search.setHint(R.string.live_streaming_auction_picker_search);
        root.addView(search);
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(list);
        root.addView(scroll);
        ArrayList<String> options = AuctionPickerPanelFragment.getOptions(this);
        AuctionPickerPanelFragment.addOptions(this, list, options);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AuctionPickerPanelFragment.addOptions(AuctionSearchPickerFragment.this, list, filter(options, s.toString()));
            }
        });
        return root;
    }

    /** The options that hold the text, in their order; all of them for an empty text. */
    static ArrayList<String> filter(ArrayList<String> options, String text) {
        String key = text.trim().toLowerCase(Locale.ROOT);
        ArrayList<String> found = new ArrayList<>();
        for (String option : options) {
            if (option.toLowerCase(Locale.ROOT).contains(key)) {
                found.add(option);
            }
        }
        return found;
    }
}
