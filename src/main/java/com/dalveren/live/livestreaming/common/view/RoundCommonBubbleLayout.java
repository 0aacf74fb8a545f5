package com.dalveren.live.livestreaming.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A layer the room's bubbles are laid in: it makes each bubble and takes it away again. */
public class RoundCommonBubbleLayout extends FrameLayout {
    public RoundCommonBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCommonBubbleView createBubbleView(Context context) {
        RoundCommonBubbleView bubble = new RoundCommonBubbleView(context, null);
        addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return bubble;
    }

    public void removeBubbleView(RoundCommonBubbleView bubble) {
        removeView(bubble);
    }
}
