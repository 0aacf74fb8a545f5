package com.dalveren.live.livestreaming.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;

/** The live room's Roboto text view. */
public class LSRobotoTextView extends RobotoTextView {
    public LSRobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the string with the given resource id. */
    public void setStringRes(int stringRes) {
        setText(ResourceUtils.getString(stringRes));
    }
}
