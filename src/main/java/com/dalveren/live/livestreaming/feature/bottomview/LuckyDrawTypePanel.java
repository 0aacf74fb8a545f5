/*
 * Builds a dialog with one text row per entry of drawTypes, each labelled coins or bonus as
 * LuckyDrawUtils.isCoinsType decides. Callers fill drawTypes and listener before the view is
 * created, because the rows are built once in onCreateView. Tapping a row dismisses the dialog and
 * passes that row's raw type to jumpLuckyDrawRn.
 */
package com.dalveren.live.livestreaming.feature.bottomview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.feature.luckydraw.LuckyDrawUtils;
import com.dalveren.live.livestreaming.util.ResourceUtils;

import java.util.ArrayList;

/** Lets the streamer pick the kind of lucky draw (coins or a ShopeePay bonus) when both are offered. */
public class LuckyDrawTypePanel extends DialogFragment {
    public final ArrayList<Integer> drawTypes = new ArrayList<>();
    public BottomFeatureClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (final Integer type : drawTypes) {
            TextView row = new TextView(list.getContext());
            row.setText(ResourceUtils.getString(LuckyDrawUtils.isCoinsType(type)
                    ? R.string.live_streaming_lucky_draw_type_coins : R.string.live_streaming_lucky_draw_type_bonus));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing with state loss allowed means a tap after the host has saved its
                    // state does not throw. The listener is checked because it is a public field
                    // that may be left unset.
                    dismissAllowingStateLoss();
                    if (listener != null) {
                        listener.jumpLuckyDrawRn(type);
                    }
                }
            });
            list.addView(row);
        }
        return list;
    }
}
