/*
 * A text view that styles itself as the top label of a polling card: padding, white 12sp text,
 * centered, at most two lines with a trailing ellipsis, and a drawable background, all set in the
 * constructor so callers only supply the text.
 */
package com.dalveren.live.livestreaming.feature.polling.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

public class PollingCardThemeView extends RobotoTextView {
    public PollingCardThemeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PollingCardThemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        // Padding is given in dp and converted to pixels: 12 left, 5 top, 10 right, 5 bottom.
        setPadding((int) DensityUtils.dpToPx(12), (int) DensityUtils.dpToPx(5), (int) DensityUtils.dpToPx(10), (int) DensityUtils.dpToPx(5));
        setTextSize(12);
        setTextColor(ResourceUtils.getColor(R.color.white));
        setGravity(Gravity.CENTER);
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);
        setBackground(ResourceUtils.getDrawable(getContext(),R.drawable.live_streaming_polling_card_top_bg));
    }
}
