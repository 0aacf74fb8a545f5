package com.dalveren.live.livestreaming.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A live view made from its own layout, named after the class: {@code LivePageBottomView} inflates
 * {@code live_page_bottom_view}.
 */
public class BaseCustomView extends FrameLayout {
    public BaseCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        String name = getClass().getSimpleName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
        int layoutId = getResources().getIdentifier(name, "layout", context.getPackageName());
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
    }

    public View findView(int id) {
        return findViewById(id);
    }

    /** The view of that id, whose taps go to the listener. */
    public View bindClickView(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        view.setOnClickListener(listener);
        return view;
    }
}
