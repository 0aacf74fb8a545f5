package com.dalveren.live.livestreaming.anchor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/** A check box whose taps toggle it only while {@link #checkEnabled}; otherwise a tap is only a click. */
public class ClickControlCheckBox extends AppCompatCheckBox {
    public boolean checkEnabled = true;

    public ClickControlCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        if (checkEnabled) {
            super.toggle();
        }
    }
}
