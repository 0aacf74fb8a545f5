/*
 * Action button with a text label and a progress spinner whose look and enabled flag are driven by
 * a numeric state from 0 to 4; setState restyles the view only when the state changes, and setText
 * updates the label.
 */
package com.dalveren.live.livestreaming.feature.auction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dalveren.br.R;
import com.dalveren.filepreview.databinding.ProgressButtonBinding;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;

public class AuctionProgressButton extends FrameLayout {

    public ProgressButtonBinding binding;

    /**
     * Current visual state; setState only stores values 0 to 4, and the constructor briefly stores
     * -1.
     */
    public int state = 0;

    public AuctionProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view =
            LayoutInflater.from(getContext()).inflate(R.layout.live_streaming_layout_auction_progress_button, this, false);
        this.addView(view);
        RobotoTextView btnAction = view.findViewById(R.id.btn_action);
        ProgressBar loadingProgress = view.findViewById(R.id.loading_progress);
        // Either missing child fails construction with its resource name; the button id is
        // reported first when both are missing.
        if (btnAction == null || loadingProgress == null) {
            String missingId;
            if (btnAction == null) {
                missingId = view.getResources().getResourceName(R.id.btn_action);
            } else {
                missingId = view.getResources().getResourceName(R.id.loading_progress);
            }
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        this.binding = new ProgressButtonBinding((FrameLayout) view, btnAction, loadingProgress);

        // Setting -1 first makes the following setState(0) differ from the current value, so the
        // state-0 styling is actually applied; starting from the field's initial 0 would return
        // early and leave the layout's default look.
        this.state = -1;
        setState(0);
    }

    public void setState(int state) {
        // Out-of-range values and repeats of the current state are ignored, so calling setState(2)
        // twice restyles only once.
        if (state < 0 || state > 4 || this.state == state) {
            return;
        }
        this.state = state;
        switch (state) {
            // States 0 and 4 look identical: third background, color_69 text, spinner hidden and
            // the view disabled.
            case 0:
                ((RobotoTextView) binding.btnAction).setBackground(ResourceUtils.getDrawable(R.drawable.live_streaming_bg_auction_action_button_3));
                ((RobotoTextView) binding.btnAction).setTextColor(ResourceUtils.getColor(R.color.color_69));
                binding.loadingProgress.setVisibility(GONE);
                setEnabled(false);
                break;
            // State 1 uses the second background with white text but stays disabled.
            case 1:
                ((RobotoTextView) binding.btnAction).setBackground(ResourceUtils.getDrawable(R.drawable.live_streaming_bg_auction_action_button_2));
                ((RobotoTextView) binding.btnAction).setTextColor(ResourceUtils.getColor(R.color.white));
                binding.loadingProgress.setVisibility(GONE);
                setEnabled(false);
                break;
            // State 2 is the only one that enables the view.
            case 2:
                ((RobotoTextView) binding.btnAction).setBackground(ResourceUtils.getDrawable(R.drawable.live_streaming_bg_auction_action_button_1));
                ((RobotoTextView) binding.btnAction).setTextColor(ResourceUtils.getColor(R.color.white));
                binding.loadingProgress.setVisibility(GONE);
                setEnabled(true);
                break;
            // State 3 shows the spinner and clears the label; no other state restores the text, so
            // callers must call setText again after leaving it.
            case 3:
                ((RobotoTextView) binding.btnAction).setBackground(ResourceUtils.getDrawable(R.drawable.live_streaming_bg_auction_action_button_1));
                ((RobotoTextView) binding.btnAction).setTextColor(ResourceUtils.getColor(R.color.white));
                binding.loadingProgress.setVisibility(VISIBLE);
                ((RobotoTextView) binding.btnAction).setText("");
                setEnabled(false);
                break;
            case 4:
                ((RobotoTextView) binding.btnAction).setBackground(ResourceUtils.getDrawable(R.drawable.live_streaming_bg_auction_action_button_3));
                ((RobotoTextView) binding.btnAction).setTextColor(ResourceUtils.getColor(R.color.color_69));
                binding.loadingProgress.setVisibility(GONE);
                setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the label directly without checking the state, so it is not blocked while state 3 is
     * showing the spinner.
     */
    public void setText(String text) {
        ((RobotoTextView) binding.btnAction).setText(text);
    }

}
