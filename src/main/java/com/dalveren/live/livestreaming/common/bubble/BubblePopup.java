/*
 * Builds a popup whose content is one TextView made in code, with white text on the follow
 * background and padding of 8 dp across and 4 dp at top and bottom. showAbove measures that view
 * and places the popup's top-left corner so that the bubble's bottom edge meets the anchor's top
 * edge.
 */
package com.dalveren.live.livestreaming.common.bubble;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalveren.br.R;

/** A tip bubble shown over a view of the room, of a {@link BubbleInfo} type. */
public class BubblePopup extends PopupWindow {
    public final int type;

    public BubblePopup(Context context, int type, CharSequence text) {
        super(new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.type = type;
        TextView tip = (TextView) getContentView();
        tip.setText(text);
        tip.setTextColor(0xFFFFFFFF);
        tip.setBackgroundResource(R.drawable.live_streaming_bg_follow);
        // 8 dp converted to pixels; at density 2.0 this gives 16 px, and the vertical padding is
        // 16 / 2 = 8 px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        tip.setPadding(padding, padding / 2, padding, padding / 2);
    }

    public int getType() {
        return type;
    }

    /** Shows the bubble above the view. */
    public void showAbove(View anchor) {
        // The popup is not laid out yet, so its height has to be measured here; the offset below
        // depends on it.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Window coordinates: left edges line up, and y moves up by the bubble's height. For
        // example, an anchor at y 500 and a bubble 60 px high give y 440.
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],
            location[1] - getContentView().getMeasuredHeight());
    }
}
