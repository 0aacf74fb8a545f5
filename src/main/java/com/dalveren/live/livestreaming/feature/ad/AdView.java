/*
 * Shows the room's ad title as centered white text with equal padding on a blue box, and starts
 * hidden. bind stores the ad and sets the title, then shows the box only when the ad has a
 * non-empty title.
 */
package com.dalveren.live.livestreaming.feature.ad;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dalveren.live.livestreaming.audience.flexbox.BoxView;
import com.dalveren.live.livestreaming.feature.ad.entity.AdInfoEntity;

/** The room's ad box of the column: the ad's title; hidden while the room has no ad. */
public class AdView extends BoxView {
    public final TextView tvTitle;
    public AdInfoEntity ad;

    public AdView(Context context) {
        super(context, null);
        tvTitle = new TextView(context);
        tvTitle.setTextColor(0xFFFFFFFF);
        tvTitle.setGravity(Gravity.CENTER);
        // Converts 6 dp to pixels, e.g. 12 px at density 2.0; the cast truncates, so 6 × 1.5 gives
        // 9.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        tvTitle.setPadding(padding, padding, padding, padding);
        addView(tvTitle);
        setBackgroundColor(0xFF1E88E5);
        // Hidden from the start, so nothing shows until bind receives an ad with a title.
        super.setVisibility(GONE);
    }

    public void bind(AdInfoEntity ad) {
        this.ad = ad;
        tvTitle.setText(ad != null ? ad.title : "");
        // An ad whose title is "" is still stored in ad, but the box stays GONE, as it does for a
        // null ad.
        setVisibility(ad != null && ad.title != null && !ad.title.isEmpty() ? VISIBLE : GONE);
    }
}
