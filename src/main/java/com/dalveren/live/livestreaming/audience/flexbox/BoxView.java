package com.dalveren.live.livestreaming.audience.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A box of the room's column: it tells its listener each visibility it is given. */
public class BoxView extends FrameLayout {
    public BoxViewVisibleListener visibleListener;

    public BoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBoxViewVisibleListener(BoxViewVisibleListener listener) {
        visibleListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibleListener != null) {
            visibleListener.onVisibilityChanged(this, visibility);
        }
    }
}
