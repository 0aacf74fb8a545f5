package com.dalveren.live.livestreaming.audience.fragment;

import com.dalveren.live.livestreaming.feature.product.view.AudienceProductShowView;

/** The taps on the room page's shown-product card: they open the product through the page. */
public final class AudienceProductClickHandler implements AudienceProductShowView.ClickListener {
    public final AudienceSessionFragment fragment;

    public AudienceProductClickHandler(AudienceSessionFragment fragment) {
        this.fragment = fragment;
    }
}
