/*
 * Draws a voice icon, decoded once in the constructor, at the view's left edge 8px down, before
 * the normal text drawing, so the text paints over it unless padding moves the text aside.
 */
package com.dalveren.live.livestreaming.feature.danmaku.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.dalveren.br.R;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;

public class WelcomeTextView extends RobotoTextView {
    public Bitmap icon;

    public WelcomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.live_streaming_ic_public_voice);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawBitmap(icon, 0.0f, 8.0f, getPaint());
        super.onDraw(canvas);
    }
}
