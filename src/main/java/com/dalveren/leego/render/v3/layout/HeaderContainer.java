/*
 * A FrameLayout subclass that adds no behaviour of its own; each of its four constructors passes
 * its arguments unchanged to the matching FrameLayout constructor.
 */
package com.dalveren.leego.render.v3.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class HeaderContainer extends FrameLayout {

    public HeaderContainer(@NonNull Context context) {
        super(context);
    }

    public HeaderContainer(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderContainer(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HeaderContainer(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
