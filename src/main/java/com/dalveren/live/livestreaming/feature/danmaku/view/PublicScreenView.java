package com.dalveren.live.livestreaming.feature.danmaku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The live room's public screen: the comments, newest last. */
public class PublicScreenView extends LinearLayout {
    public PublicScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addComment(String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        addView(line);
    }
}
