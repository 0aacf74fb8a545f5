/*
 * Reports each scroll offset change of a horizontal scroll view to one optional listener, after
 * the platform's own scroll handling has run.
 */
package com.dalveren.leego.renderv3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewExt extends HorizontalScrollView {
    /**
     * Only one listener is held; setting a new one replaces the old, and null turns callbacks off.
     */
    private OnScrollChangedListenerExt listener;


    public HorizontalScrollViewExt(Context context) {
        super(context);
    }

    public HorizontalScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The listener receives the same new and old offsets that the platform passed in.
        if(this.listener != null){
            this.listener.onScrollChangedExt(x, y, oldx, oldy);
        }
    }

    // setter
    public void setOnScrollChangedListenerExt(OnScrollChangedListenerExt listener) {
        this.listener = listener;
    }

    /**
     * call-back interface
     */
    public interface OnScrollChangedListenerExt {
        void onScrollChangedExt(int x, int y, int oldx, int oldy);
    }

}
