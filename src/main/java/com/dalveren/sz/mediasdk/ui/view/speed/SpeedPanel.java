/*
 * Shows a row of equal-width text labels over a sliding indicator. rebuildOptions turns
 * speedOptions into labels, each with a click listener holding its index and option. onMeasure
 * gives the indicator one option's share of the width, and getIndicatorOffset places it from
 * measured sizes. selectedIndex holds the current choice, which setDefaultIndex records before
 * posting work to the indicator.
 */
package com.dalveren.sz.mediasdk.ui.view.speed;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.velviria.player.DispatchRunnable;
import com.dalveren.br.R;

import java.util.ArrayList;

public class SpeedPanel extends FrameLayout {
    public LinearLayout optionContainer;

    public View indicatorView;

    public static final int TEXT_COLOR_UNSELECTED = Color.parseColor("#DEFFFFFF");

    public static final int TEXT_COLOR_SELECTED = Color.parseColor("#DE000000");

    public final ArrayList<SpeedOption> speedOptions = new ArrayList<>();

    public OnSpeedItemClickListener itemClickListener = null;

    public int selectedIndex = -1;

    public AnimatorSet animatorSet = null;

    public interface OnSpeedItemClickListener {

    }

    public SpeedPanel(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(R.drawable.media_sdk_bg_speed_panel);

        indicatorView = new View(getContext());
        indicatorView.setBackgroundResource(R.drawable.media_sdk_bg_speed_panel_buoy);
        // Added before the option row, so FrameLayout draws it underneath the labels.
        addView(indicatorView);

        optionContainer = new LinearLayout(getContext());
        optionContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(optionContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rebuildOptions();
        setDefaultIndex(0);
    }

    public final void rebuildOptions() {
        // Clears old labels first so repeated calls do not stack duplicates.
        optionContainer.removeAllViews();

        for (int i = 0; i < speedOptions.size(); i++) {
            SpeedOption pos = speedOptions.get(i);
            final AppCompatTextView tv = new AppCompatTextView(getContext());
            tv.setTextColor(TEXT_COLOR_UNSELECTED);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(12);
            tv.setText(speedOptions.get(i).label);
            // Zero width with weight 1 splits the row evenly, matching the per-item width
            // getIndicatorOffset assumes.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            optionContainer.addView(tv, lp);

            tv.setOnClickListener(new SpeedOptionClickListener(this, i, pos));
        }
    }

    /**
     * Returns null while selectedIndex is out of range, such as the initial -1 or an index past
     * the end of the list.
     */
    public SpeedOption getCurrentData() {
        if (selectedIndex < 0 || selectedIndex >= speedOptions.size()) {
            return null;
        }
        return speedOptions.get(selectedIndex);
    }

    /**
     * Ordinary indices step by the container width divided by the option count, while the last
     * index is pinned to the right edge. Example: a width of 403 with four options gives 100 per
     * item, so index 2 returns 200, but index 3 returns 403 minus the indicator width rather than
     * 300.
     */
    public final float getIndicatorOffset(int i) {
        if (speedOptions.isEmpty()) {
            return 0;
        } else if (speedOptions.size() - 1 == i) {
            return getMeasuredWidth() - indicatorView.getMeasuredWidth();
        } else {
            int itemWidth = speedOptions.isEmpty() ? 0 : optionContainer.getMeasuredWidth() / speedOptions.size();
            return itemWidth * i;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int onChildWidthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / speedOptions.size(), MeasureSpec.EXACTLY);
        indicatorView.measure(onChildWidthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The index is stored at once and only the posted work waits, since offsets read measured
     * widths that are zero before measurement.
     */
    public void setDefaultIndex(int index) {
        selectedIndex = index;
        indicatorView.post(new DispatchRunnable(this, index, 4));
    }

    public void setItemClickListener(OnSpeedItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
