/*
 * A thin player view subclass that passes each standard constructor through and overrides measure
 * and layout, adding only extra calls under the layout logging flag before delegating to the
 * parent.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.sz.mmsplayer.player.rn.MmsPlayerView;

public class DREPlayerViewWrapper extends MmsPlayerView {

    private static final String TAG = "DREPlayerViewWrapper";
    //构造函数

    public DREPlayerViewWrapper(@NonNull Context context) {
        super(context);
    }

    /**
     * The attribute-set forms match the standard View constructor signatures used when a view is
     * inflated from XML.
     */
    public DREPlayerViewWrapper(@NonNull Context context,
                                AttributeSet attrs) {
        super(context, attrs);
    }

    public DREPlayerViewWrapper(@NonNull Context context,
                                AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {

        // The parent call always runs, so layout results are the same whether or not logging is
        // on.
        if (DREViewBase.LOG_LAYOUT) {
            toString();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs reach the parent unchanged; the logging branch adds no constraint of its
        // own.
        if (DREViewBase.LOG_LAYOUT) {
            toString();
            View.MeasureSpec.toString(widthMeasureSpec);
            View.MeasureSpec.toString(heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
