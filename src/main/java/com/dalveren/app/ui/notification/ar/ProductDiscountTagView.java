/*
 * A product image with a discount tag overlay, inflated from its layout in the constructor.
 * Callers toggle the tag, fetch the image view, and set the tag text to a fixed size.
 */
package com.dalveren.app.ui.notification.ar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.br.R;

public class ProductDiscountTagView extends ConstraintLayout {
    public ProductDiscountTagView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.product_discount_tag_view, this);
    }

    public final void setDiscountTagVisible(boolean isVisible) {
        // GONE takes the tag image and text out of the layout rather than leaving blank space, and
        // both always change together.
        findViewById(R.id.productDiscountTagImageView).setVisibility(isVisible ? VISIBLE : GONE);
        findViewById(R.id.discountTagTextView).setVisibility(isVisible ? VISIBLE : GONE);
    }

    public ImageView getProductImageView() {
        // The view is looked up again on each call.
        return findViewById(R.id.productImageView);
    }

    public final void setDiscountTagTextSize() {
        TextView tagTextView = findViewById(R.id.discountTagTextView);
        // The size is 11 in dip rather than sp, so it does not follow the user's font scale
        // setting.
        tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
    }
}
