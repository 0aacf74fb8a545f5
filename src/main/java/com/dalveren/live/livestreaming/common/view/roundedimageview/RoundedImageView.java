package com.dalveren.live.livestreaming.common.view.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

/** The live pages' image with rounded corners (the served RoundedImageView, its riv_* attributes). */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
