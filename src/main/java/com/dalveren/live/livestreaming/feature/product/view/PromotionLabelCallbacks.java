package com.dalveren.live.livestreaming.feature.product.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;

/**
 * The streaming-price tag of the older price-tag layout: mode 1 sits beside a count-down (its left corners
 * round), mode 0 stands alone (all corners round). Its callback is told when a price label's count-down ends.
 */
public class PromotionLabelCallbacks extends AppCompatTextView {

    /** Told when a price label's count-down has run out, with the product it was started for (or null). */
    public interface PromotionLabelCallback {
        void onCountdownFinished(ProductInfoEntity productInfo);
    }

    public PromotionLabelCallbacks(Context context) {
        super(context);
        setMode(0);
    }

    public void setMode(int mode) {
        setBackgroundResource(mode == 1
                ? R.drawable.live_streaming_bg_streaming_price_tag_left_corner
                : R.drawable.live_streaming_bg_streaming_price_tag_all_corner);
    }
}
