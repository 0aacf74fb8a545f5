/*
 * An AppCompat image view inflated from layout XML, which passes its context and attributes
 * straight on.
 */
package com.dalveren.live.livestreaming.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The live room's image view. */
public class LSImageView extends AppCompatImageView {
    public LSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
