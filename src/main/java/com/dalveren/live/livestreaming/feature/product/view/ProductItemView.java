package com.dalveren.live.livestreaming.feature.product.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;

/** A product's row in a live panel: its name; its label tracking data is the product's track data. */
public class ProductItemView extends AppCompatTextView {
    public ProductInfoEntity product;

    public ProductItemView(Context context) {
        super(context);
    }

    public void bind(ProductInfoEntity product) {
        this.product = product;
        setText(product.getName());
    }

    public String getLabelTrackData() {
        return product != null ? product.getTrack_data() : null;
    }
}
