/*
 * Shows the presenter manager's make-ups as one horizontal row of text items, with a leading item
 * for no make-up. A tap hands the item's make-up (null for the leading one) to presenter.select,
 * then rebuilds the whole row so the highlight follows manager.current.
 */
package com.dalveren.sz.mediasdk.makeup.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.player.SSZMakeUpInfo;

/**
 * The live effect panel's make-up row: "none", then each make-up of the presenter's manager; a tap
 * puts it on.
 */
public class MakeUpPanelView extends HorizontalScrollView {
    public MakeUpPresenter presenter;
    private final LinearLayout row;

    public MakeUpPanelView(Context context, MakeUpPresenter presenter) {
        super(context);
        this.presenter = presenter;
        row = new LinearLayout(context);
        addView(row);
        render();
    }

    private void render() {
        row.removeAllViews();
        addItem(null, getContext().getString(R.string.media_sdk_makeup_none));
        for (SSZMakeUpInfo makeUp : presenter.manager.makeUps) {
            addItem(makeUp, makeUp.getId());
        }
    }

    private void addItem(SSZMakeUpInfo makeUp, String name) {
        // 12 dp in pixels, truncated; at density 2.75 that is 33.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        TextView view = new TextView(getContext());
        view.setText(name);
        view.setPadding(padding, padding, padding, padding);
        // Compares by reference, so only the very instance from the manager's list is highlighted;
        // with current null, the leading item is.
        view.setTextColor(makeUp == presenter.manager.current ? Color.parseColor("#EE4D2D") : Color.WHITE);
        view.setOnClickListener(v -> {
            presenter.select(makeUp);
            render();
        });
        row.addView(view);
    }
}
