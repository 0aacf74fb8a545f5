/*
 * Shows an auction countdown as seconds and hundredths followed by a localized seconds suffix,
 * re-rendering the text each time refreshCountDown is called with the remaining milliseconds.
 */
package com.dalveren.live.livestreaming.feature.auction.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.databinding.LiveStreamingLayoutAuctionShrinkCardCountDownTimerBinding;
import com.dalveren.live.livestreaming.log.LiveLogger;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;

public class AuctionCountDownTimerView extends LinearLayout {

    public LiveStreamingLayoutAuctionShrinkCardCountDownTimerBinding binding;

    public String secondSuffix;

    public AuctionCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated unattached and then added, so its root becomes the single child
        // of this LinearLayout and must itself be a LinearLayout for the binding cast.
        View view =
            LayoutInflater.from(getContext()).inflate(R.layout.live_streaming_layout_auction_shrink_card_count_down_timer, this, false);
        this.addView(view);
        RobotoTextView viewById = view.findViewById(R.id.tv_count_down);
        if (viewById == null) {
            String missingId = view.getResources().getResourceName(R.id.tv_count_down);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        this.binding = new LiveStreamingLayoutAuctionShrinkCardCountDownTimerBinding((LinearLayout) view, viewById);
        // The suffix is read once here and reused by every formatTime call.
        secondSuffix = ResourceUtils.getString(R.string.live_streaming_host_polling_second);
    }

    @SuppressLint("DefaultLocale")
    public final String formatTime(long millis) {
        // The cast applies before the division, and integer division truncates: 12345 ms gives
        // second 12 and centisecond 345 / 10 = 34, formatting as "12.34" plus the suffix; %02d
        // pads to two digits only as a minimum, so 123000 ms prints "123.00".
        int second = (int) (millis / 1000);
        int centisecond = (int) (millis % 1000) / 10;
        return String.format("%02d", second) + "." + String.format("%02d", centisecond) + secondSuffix;
    }

    public final void refreshCountDown(long countDown) {
        LiveLogger.log("Auction count down " + formatTime(countDown));
        binding.tvCountDown.setText(formatTime(countDown));
    }
}
