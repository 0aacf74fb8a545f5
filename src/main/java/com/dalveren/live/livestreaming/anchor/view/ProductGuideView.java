package com.dalveren.live.livestreaming.anchor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The streamer's guide pointing at the product bag; cancelled once the bag is opened. */
public class ProductGuideView extends FrameLayout {
    public ProductGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void cancel() {
        clearAnimation();
        setVisibility(GONE);
    }
}
