/*
 * Shows a rounded "sold out" badge. Its corner radius, background colour, text size, text colour
 * and horizontal padding come from XML attributes, each with a fixed fallback. The constructor
 * first reads the attributes into the public fields, then inflates the binding and applies those
 * fields to the content view and its text.
 */
package com.dalveren.live.livestreaming.feature.product.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.biometric.d0;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.app.safemode.data.dao.EmptyStockBindingInflater;
import com.dalveren.br.R;
import com.dalveren.live.livestreaming.databinding.EmptyStockLayoutBinding;
import com.dalveren.live.livestreaming.util.DrawableUtils;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

public class EmptyStockLayout extends ConstraintLayout {
    public EmptyStockLayoutBinding viewBinding;
    public static final int defaultValue = 0;
    public float cornerRadius;
    public int backgroundColor;
    public float textSize;
    public int textColor;
    public float horizontalPadding;

    public EmptyStockLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public EmptyStockLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, 0, 0);
        // Each read below returns its fallback when the attribute is absent, so an unstyled badge
        // still gets a 6dp radius, a black_36 fill, 13sp white text and 14dp padding.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, d0.k_2, 0, 0);
        try {
            cornerRadius = typedArray.getDimension(4, DensityUtils.dpToPx(6f));
            backgroundColor = typedArray.getColor(3, ResourceUtils.getColor(R.color.black_36));
            textSize = typedArray.getDimension(2, DensityUtils.spToPx(13f));
            textColor = typedArray.getColor(1, ResourceUtils.getColor(R.color.white));
            horizontalPadding = typedArray.getDimension(0, DensityUtils.dpToPx(14f));
        } catch (Throwable ignored) {
            // attributes that cannot be read are ignored
        }
        // Recycled outside the try, so the TypedArray is released even when a read throws; any
        // field not read before the throw keeps its Java default of 0.
        typedArray.recycle();

        viewBinding = (EmptyStockLayoutBinding) com.chinanetcenter.wcs.android.entity.c.q(context, this,
            new EmptyStockBindingInflater(context));
        viewBinding.contentView.setBackground(DrawableUtils.createRoundedDrawable(cornerRadius, backgroundColor));
        viewBinding.soldOutText.setText(ResourceUtils.getString(R.string.live_streaming_sold_out));
        viewBinding.soldOutText.setTextColor(textColor);
        // The size is applied in pixels because textSize already holds pixels from getDimension or
        // spToPx; the default SP unit would scale it a second time.
        viewBinding.soldOutText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Only left and right padding are set; the vertical padding is forced to 0, which replaces
        // any vertical padding from the layout.
        viewBinding.contentView.setPadding((int) horizontalPadding, 0, (int) horizontalPadding, 0);
    }
}
