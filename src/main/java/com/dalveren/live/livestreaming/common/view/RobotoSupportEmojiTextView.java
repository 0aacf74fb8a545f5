package com.dalveren.live.livestreaming.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The live room's text view for user texts with emoji (AppCompat's text view, which draws them). */
public class RobotoSupportEmojiTextView extends AppCompatTextView {
    public RobotoSupportEmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
