package com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame shown around the sticker being picked; it follows the sticker view it is bound to.
 */
public class StickerPickerView extends FrameLayout {

    public StickerPickerView(Context context) {
        super(context);
    }

    public void bindView(View view, boolean show) {
        setLayoutParams(new LayoutParams(view.getWidth(), view.getHeight()));
        setX(view.getX());
        setY(view.getY());
        setVisibility(show ? VISIBLE : GONE);
    }
}
